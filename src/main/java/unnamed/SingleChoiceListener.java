package unnamed;

import android.content.DialogInterface;

/**
 * Records the reason picked in a single-choice dialog in selected[0], which the dialog's confirm
 * listener reads. The kind only tells the callers apart (0 order detail, 1 order list, 2
 * workbench); all record the same way.
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final int[] selected;

    public SingleChoiceListener(int[] selected, int kind) {
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selected[0] = which;
    }
}
