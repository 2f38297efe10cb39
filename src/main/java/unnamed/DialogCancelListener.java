package unnamed;

import android.content.DialogInterface;

/**
 * Kind 0 (the only one): a dialog's cancel button, which only closes the dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
