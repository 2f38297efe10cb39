/*
 * Gives the label view a rounded-rectangle outline sized from the label's own width and height,
 * not the view passed in. Mode 0 derives the corner radius from the shorter side; any other mode
 * uses the label's fixed mRound radius.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class LabelOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final MotionLabel label;

    public LabelOutlineProvider(MotionLabel motionLabel, int mode) {
        this.mode = mode;
        this.label = motionLabel;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.mode) {
            case 0:
                int width = this.label.getWidth();
                int height = this.label.getHeight();
                int min = Math.min(width, height);
                // The radius is half the shorter side times the percent. A 200x100 label with
                // mRoundPercent 1.0 gets radius 50, so its short ends become full semicircles.
                outline.setRoundRect(0, 0, width, height, min * this.label.mRoundPercent / 2.0f);
                return;
            default:
                MotionLabel roundLabel = this.label;
                outline.setRoundRect(0, 0, roundLabel.getWidth(), roundLabel.getHeight(), roundLabel.mRound);
                return;
        }
    }
}
