package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;

public final class DialogDismissListener implements View.OnClickListener
{
    public final AlertDialog dialog;
    public final int kind;
    
    public DialogDismissListener(final AlertDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        // Every kind ends by dismissing the dialog; no other branch affects the dialog.
        switch (this.kind) {
            case 8: {
                final int see = OrderDetailActivity.DEFAULT_INDEX;
                this.dialog.dismiss();
                return;
            }
            case 9: {
                final int see = OrderDetailActivity.DEFAULT_INDEX;
                this.dialog.dismiss();
                return;
            }
            default: {
                this.dialog.dismiss();
                return;
            }
        }
    }
}
