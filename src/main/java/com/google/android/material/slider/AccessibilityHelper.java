/*
 * Exposes each value of a BaseSlider to accessibility services as its own virtual view, whose id
 * is the value's index in slider.getValues(). Hit testing, the id list and node population all
 * walk that same index range, and share one scratch Rect with slider.u. Scroll and set-progress
 * actions compute a new value and hand it to slider.s. Only when slider.s returns true do they
 * call slider.v, redraw and announce the change for that virtual view.
 */
package com.google.android.material.slider;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.tormedor.xinfenshopmerchant.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NodeAction;
import unnamed.NodeInfoWrapper;
import unnamed.NumberUtils;
import unnamed.VirtualViewTouchHelper;

public final class AccessibilityHelper extends VirtualViewTouchHelper {
  public final BaseSlider slider;
  /**
   * Scratch rect reused by hit testing and node population; each slider.u call is given it again,
   * so its contents matter only right after that call.
   */
  public final Rect virtualViewBounds = new Rect();

  public AccessibilityHelper(BaseSlider slider) {
    super(slider);
    this.slider = slider;
  }

  @Override
  public final int n(float x, float y) {
    // Indices are tried from 0 upward and the first rect containing the point wins, so where rects
    // overlap the lower index is reported; -1 means no value was hit. Coordinates are truncated to
    // int before the test.
    for (int i = 0; i < slider.getValues().size(); i++) {
      slider.u(i, virtualViewBounds);
      if (virtualViewBounds.contains((int) x, (int) y)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final void o(ArrayList virtualViewIds) {
    // Ids run from 0 to size - 1, the same indices that n, s and u use to look up values.
    for (int i = 0; i < slider.getValues().size(); i++) {
      virtualViewIds.add(Integer.valueOf(i));
    }
  }

  @Override
  public final boolean s(int virtualViewId, int action, Bundle arguments) {
    if (slider.isEnabled()) {
      if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
          && action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
        // Set-progress is handled only when the bundle carries the progress float; any other
        // action, or a missing argument, falls through to false.
        if (action == android.R.id.accessibilityActionSetProgress
            && arguments != null
            && arguments.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE)) {
          float argumentProgressValue =
              arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE);
          // Only a true result from slider.s leads to the refresh and the value-changed event;
          // otherwise false is returned.
          if (slider.s(virtualViewId, argumentProgressValue)) {
            slider.v();
            slider.postInvalidate();
            notifyValueChanged(virtualViewId);
            return true;
          }
        }
      } else {
        float increment = slider.N;
        if (increment == 0.0F) {
          increment = 1.0F;
        }
        // Use a larger increment so that the range takes at most about 20 steps.
        float steps = (slider.J - slider.I) / increment;
        // Example: N = 1 and J - I = 100 give steps = 100 and Math.round(5) = 5, so each scroll
        // moves by 5; with 20 steps or fewer the step is kept as is.
        if (!(steps <= 20.0F)) {
          increment *= (float) Math.round(steps / 20.0F);
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
          increment = -increment;
        }
        // When slider.j() returns true the sign is flipped once more, so forward and backward
        // swap.
        float adjustedIncrement = slider.j() ? -increment : increment;

        // Clamp the value to the valueFrom - valueTo range.
        float clampedValue =
            NumberUtils.clamp(
                (Float) slider.getValues().get(virtualViewId) + adjustedIncrement,
                slider.getValueFrom(),
                slider.getValueTo());
        if (slider.s(virtualViewId, clampedValue)) {
          slider.v();
          slider.postInvalidate();
          notifyValueChanged(virtualViewId);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void u(int virtualViewId, NodeInfoWrapper info) {
    AccessibilityNodeInfo node = info.node;
    // Set-progress is offered even when the slider is disabled, while the scroll actions below are
    // added only when enabled and not already at the matching bound.
    info.addNodeAction(NodeAction.SET_PROGRESS);

    List values = slider.getValues();
    float value = (Float) values.get(virtualViewId);
    float valueFrom = slider.getValueFrom();
    float valueTo = slider.getValueTo();

    if (slider.isEnabled()) {
      if (value > valueFrom) {
        // We can *probably* scroll backwards on TalkBack, which is why we're adding this.
        info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
      }
      if (value < valueTo) {
        // We can *probably* scroll forwards on TalkBack, which is why we're adding this.
        info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
      }
    }

    // Add the MIN/MAX semantics for RangeInfo, so we can have an appropriate percentile
    // announcement. Without them, we won't get actionable percentile information.
    node.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(
        AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, valueFrom, valueTo, value));

    info.setClassName(SeekBar.class.getName());

    StringBuilder contentDescription = new StringBuilder();

    if (slider.getContentDescription() != null) {
      contentDescription.append(slider.getContentDescription());
      contentDescription.append(",");
    }

    // Prepare the semantic values for talkback.
    String valueText = slider.e(value);
    String sliderContentSemantics = slider.getContext().getString(R.string.material_slider_value);
    // Is this a range slider?
    String selectedArrangedVerbiage =
        values.size() > 1
            ? virtualViewId == slider.getValues().size() - 1
                ? slider.getContext().getString(R.string.material_slider_range_end)
                : virtualViewId == 0
                    ? slider.getContext().getString(R.string.material_slider_range_start)
                    : ""
            : sliderContentSemantics;
    // Example: with two values, index 1 gets range_end and index 0 range_start; with three, index
    // 1 gets an empty label, so its text after any description starts with ", "; a single value
    // uses material_slider_value.
    info.setContentDescription(
        contentDescription.append(selectedArrangedVerbiage + ", " + valueText).toString());

    // This reuses the same rect that hit testing fills.
    slider.u(virtualViewId, virtualViewBounds);
    node.setBoundsInParent(virtualViewBounds);
  }
}
