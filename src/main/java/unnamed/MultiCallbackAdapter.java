package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormedor.xinfenshopmerchant.fragment.MineFragment;

/**
 * One class serves several callback interfaces. Each method casts target to its own type, so
 * target must match the method used. Kind 3 only carries its target (the message center).
 */
public final class MultiCallbackAdapter implements ActivityResultCallback, SwipeRefreshLayout.OnChildScrollUpCallback {
    public final int kind;
    public final Object target;

    public MultiCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // A null RecyclerView reports that it cannot scroll up; -1 asks about the upward
        // direction.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    @Override
    public void onActivityResult(Object result) {
        MineFragment mineFragment = (MineFragment) this.target;
        Uri uri = (Uri) result;
        // A null result, or a fragment without a handler, is ignored.
        if (uri != null && mineFragment.avatarUploader != null) {
            mineFragment.avatarUploader.handle(uri);
        }
    }
}
