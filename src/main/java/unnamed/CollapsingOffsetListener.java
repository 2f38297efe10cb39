/*
 * Reacts to each app bar offset change by moving the children of a collapsing toolbar layout and
 * updating its collapsing drawable. Each child is shifted according to its collapse mode. The
 * drawable then gets a fraction, scale, top and collapse fraction derived from the layout height,
 * the top inset and the scrim trigger.
 */
package unnamed;

import android.view.View;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingOffsetListener implements OffsetChangedListener {
    public final CollapsingToolbarLayout layout;

    public CollapsingOffsetListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.layout = collapsingToolbarLayout;
    }

    @Override
    public final void onOffsetChanged(int offset) {
        CollapsingToolbarLayout layout = this.layout;
        CollapsingDrawable collapsingDrawable = layout.k;
        layout.y = offset;
        InsetsHelper insets = layout.A;
        int topInset = insets != null ? insets.getTopInset() : 0;
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            CollapsingLayoutParams params = (CollapsingLayoutParams) childAt.getLayoutParams();
            ChildViewHelper childViewHelper = CollapsingToolbarLayout.b(childAt);
            int collapseMode = params.collapseMode;
            // Mode 2 moves the child by the offset times its parallax multiplier, so offset -100
            // with 0.5 gives 50. Mode 1 follows the offset but stays between 0 and the room left
            // below the child: height 300, helper offset 20, child 56 and margin 0 allow at most
            // 224, so -100 gives 100 and -260 gives 224. Other modes are left alone.
            if (collapseMode != 1) {
                if (collapseMode == 2) {
                    childViewHelper.setVerticalOffset(Math.round(((float) (-offset)) * params.parallaxMultiplier));
                }
            } else {
                ChildViewHelper childViewHelper2 = CollapsingToolbarLayout.b(childAt);
                CollapsingLayoutParams params2 = (CollapsingLayoutParams) childAt.getLayoutParams();
                childViewHelper.setVerticalOffset(PermissionUtil.clamp(-offset, 0, (layout.getHeight() - childViewHelper2.offset) - childAt.getHeight() - params2.bottomMargin));
            }
        }
        layout.d();
        if (layout.p != null && topInset > 0) {
            ViewApiHelper.updateAccessibility(layout);
        }
        int layoutHeight = layout.getHeight();
        int heightOffset = (layoutHeight - ViewApiHelper.getHeightOffset(layout)) - topInset;
        float scrimVisibleHeight = (float) (layoutHeight - layout.getScrimVisibleHeightTrigger());
        float offsetRange = (float) heightOffset;
        float min = Math.min(1.0f, scrimVisibleHeight / offsetRange);
        collapsingDrawable.expandedFraction = min;
        collapsingDrawable.scale = TextUtil.interpolate(1.0f, min, 0.5f, min);
        collapsingDrawable.currentTop = layout.y + heightOffset;
        // With layout height 300, height offset 56 and top inset 24 the range is 220, so offset
        // -110 gives a collapse fraction of 0.5.
        collapsingDrawable.setCollapseFraction(((float) Math.abs(offset)) / offsetRange);
    }
}
