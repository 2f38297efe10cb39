/*
 * Passes each animation frame's float value to m on the held BottomSheetSlideListener. When the
 * app bar's drawable v is also one, the same value goes to its m.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final BottomSheetSlideListener drawable;

    public AppBarAnimationListener(AppBarLayout appBar, BottomSheetSlideListener drawable) {
        this.appBar = appBar;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast with a
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.drawable.m(floatValue);
        Drawable drawable = this.appBar.v;
        // instanceof is false for null, so an app bar with no drawable in v skips this call.
        if (drawable instanceof BottomSheetSlideListener) {
            ((BottomSheetSlideListener) drawable).m(floatValue);
        }
        // An empty r lets the frame end normally; any element leads to the exception built by
        // TextUtil.iteratorFailure.
        Iterator it = this.appBar.r.iterator();
        if (it.hasNext()) {
            throw TextUtil.iteratorFailure(it);
        }
    }
}
