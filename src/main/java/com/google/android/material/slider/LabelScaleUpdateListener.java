/*
 * On each animator frame, applies the animated value as both scale factors of every LabelDrawable
 * in slider.k, derives its opacity from the same value through AnimationUtils.lerp, and requests a
 * redraw of each drawable and of the slider.
 */
package com.google.android.material.slider;

import android.animation.ValueAnimator;

import java.util.ArrayList;

import unnamed.AnimationUtils;
import unnamed.LabelDrawable;
import unnamed.ViewAnimationHelper;

public final class LabelScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final BaseSlider slider;

  public LabelScaleUpdateListener(BaseSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float animatedValue = (Float) animation.getAnimatedValue();
    ArrayList labels = slider.k;
    int size = labels.size();
    for (int i = 0; i < size; i++) {
      LabelDrawable drawable = (LabelDrawable) labels.get(i);
      drawable.pivotY = 1.2F;
      drawable.scaleX = animatedValue;
      drawable.scaleY = animatedValue;
      drawable.labelOpacity = AnimationUtils.lerp(0.0F, 1.0F, 0.19F, 1.0F, animatedValue);
      drawable.invalidateSelf();
    }
    // The slider is invalidated once per frame, after all labels are updated, not once per label.
    ViewAnimationHelper.postInvalidateOnAnimation(slider);
  }
}
