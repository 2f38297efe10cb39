/*
 * When an animation ends, removes each LabelDrawable held in slider.k from the overlay of the
 * slider's content view, which ViewTreeUtils finds.
 */
package com.google.android.material.slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.ViewOverlay;

import java.util.ArrayList;

import unnamed.LabelDrawable;
import unnamed.OverlayHolder;
import unnamed.ViewTreeUtils;

public final class LabelRemovalListener extends AnimatorListenerAdapter {
  public final BaseSlider slider;

  public LabelRemovalListener(BaseSlider slider) {
    this.slider = slider;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    ViewGroup contentView = ViewTreeUtils.getContentView(slider);
    OverlayHolder contentViewOverlay =
        contentView == null ? null : new OverlayHolder(contentView);
    // A slider already detached from its window has no content view, and so no labels to take off.
    if (contentViewOverlay == null) {
      return;
    }
    // slider.k itself is not cleared; only each drawable's entry in the overlay is removed.
    ArrayList labels = slider.k;
    int size = labels.size();
    for (int i = 0; i < size; i++) {
      LabelDrawable drawable = (LabelDrawable) labels.get(i);
      ((ViewOverlay) contentViewOverlay.overlay).remove(drawable);
    }
  }
}
