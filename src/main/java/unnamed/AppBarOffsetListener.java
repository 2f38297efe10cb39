package unnamed;

import com.google.android.material.appbar.AppBarLayout;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Allows pull-to-refresh only while the app bar is fully expanded (offset 0): kind 0 on an
 * OrderFragment, kind 1 on a WorkbenchFragment.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final Object fragment;

    public AppBarOffsetListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (kind == 0) {
            ((OrderFragment) fragment).refreshLayout.setEnabled(verticalOffset == 0);
        } else {
            ((WorkbenchFragment) fragment).swipeRefresh.setEnabled(verticalOffset == 0);
        }
    }
}
