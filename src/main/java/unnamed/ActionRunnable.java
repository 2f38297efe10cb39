package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * A posted UI step. Kind 9 hides PopupTask's new-message banner held by an ApiCallback; kind 16
 * tells the workbench its shop poster is saved to the gallery.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 9) {
            ((ApiCallback) target).dismissBanner();
        } else {
            Toast.makeText(((WorkbenchFragment) target).context, "推广海报已保存到相册", Toast.LENGTH_SHORT).show();
        }
    }
}
