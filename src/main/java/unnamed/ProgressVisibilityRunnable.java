package unnamed;

import android.os.SystemClock;
import android.view.View;

public final class ProgressVisibilityRunnable implements Runnable {
    public final int kind;
    public final BaseProgressView progressBar;

    public ProgressVisibilityRunnable(final BaseProgressView progressBar, final int kind) {
        this.kind = kind;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // Kind 0 sets VISIBLE. Any other kind hides the current drawable and sets INVISIBLE,
        // which keeps the layout space, but only once neither the progress nor the
        // indeterminate drawable is still visible.
        switch (this.kind) {
            case 0: {
                final BaseProgressView progressBar = this.progressBar;
                if (progressBar.minHideDelay > 0) {
                    SystemClock.uptimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                final BaseProgressView progressBar = this.progressBar;
                ((IndicatorDrawable) progressBar.getCurrentDrawable()).changeVisibility(false, false, true);
                if ((progressBar.getProgressDrawable() == null || !progressBar.getProgressDrawable().isVisible())
                        && (progressBar.getIndeterminateDrawable() == null || !progressBar.getIndeterminateDrawable().isVisible())) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }
}
