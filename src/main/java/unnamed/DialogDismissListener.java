/*
 * Dismisses the wrapped AlertDialog when the view is clicked. Kinds 8 and 9 and every other kind
 * take the same dismiss path, so the kind has no effect on the result. The dialog passed in must
 * be non-null.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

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
        switch (this.kind) {
            case 8: {
                this.dialog.dismiss();
                return;
            }
            case 9: {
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
