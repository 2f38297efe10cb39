/*
 * Supplies accessibility behaviour for several kinds of views, chosen by the variant number passed
 * to the constructor. Each node-info path first lets originalDelegate fill the node and then
 * adjusts it. Variants 0 to 3 only trim that result. Variant 4 treats the host as a
 * NestedScrollView and reports it as a ScrollView, with scroll position, range and page-sized
 * scroll actions. The event and action methods use the super behaviour for every variant except 4.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    /**
     * Selects the branch in every method, and is fixed at construction; the casts assume a
     * NestedScrollView host whenever variant 4 applies.
     */
    public final int variant;
    
    public ScrollViewAccessibilityDelegate(int variant) {
            this.variant = variant;
    }
    @Override
    public void populateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch(variant) {
        case 4:
            super.populateAccessibilityEvent(view, accessibilityEvent);
            NestedScrollView nestedScrollView = (NestedScrollView)view;
            accessibilityEvent.setClassName(ScrollView.class.getName());
            accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
            accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
            accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
            // Max X is set to the current scrollX, so no further horizontal scrolling is
            // announced; max Y is the full vertical scroll range.
            EventCompat.setMaxScrollX(accessibilityEvent, nestedScrollView.getScrollX());
            EventCompat.setMaxScrollY(accessibilityEvent, nestedScrollView.getScrollRange());
            break;
        default:
            super.populateAccessibilityEvent(view, accessibilityEvent);
            break;
        }
    }

    @Override
    public final void initializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        View.AccessibilityDelegate delegate = this.originalDelegate;
        switch(variant) {
        case 0: {
            AccessibilityNodeInfo a11yInfo = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, a11yInfo);
            int importantForAccessibility = ViewAccessibilityHelper.getImportantForAccessibility(host);
            // Views not important for accessibility clear the node's parent link.
            if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    || importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
                a11yInfo.setParent((View) null);
            }
            return;
        }
        case 1: {
            AccessibilityNodeInfo a11yInfo2 = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, a11yInfo2);
            a11yInfo2.setCollectionInfo(null);
            return;
        }
        case 2:
            delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
            info.setScrollable(false);
            return;
        // Behaves the same as variant 1: collection info is dropped after the delegate runs.
        case 3: {
            AccessibilityNodeInfo a11yInfo2 = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, a11yInfo2);
            a11yInfo2.setCollectionInfo(null);
            return;
        }
        // Also taken for any value other than 0 to 3, not only 4, so such hosts must be
        // NestedScrollViews.
        default: {
            delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
            NestedScrollView nestedScrollView = (NestedScrollView)host;
            info.setClassName(ScrollView.class.getName());
            // Actions are added only when the view is enabled and its scroll range is above zero.
            // With range 500, scrollY 0 offers only forward/down, 500 offers only backward/up, and
            // 200 offers both.
            if(nestedScrollView.isEnabled()) {
                int i = nestedScrollView.getScrollRange();
                if(i > 0) {
                    info.setScrollable(true);
                    if(nestedScrollView.getScrollY() > 0) {
                        info.addAction(ScrollActions.SCROLL_BACKWARD);
                        info.addAction(ScrollActions.SCROLL_UP);
                    }
                    if(nestedScrollView.getScrollY() < i) {
                        info.addAction(ScrollActions.SCROLL_FORWARD);
                        info.addAction(ScrollActions.SCROLL_DOWN);
                    }
                }
            }
            break;
        }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch(variant) {
        case 4:
            // The base handler gets the first chance; if it handles the action, true is returned
            // and no scrolling happens here.
            if(!super.performAccessibilityAction(host, action, args)) {
                NestedScrollView nestedScrollView = (NestedScrollView)host;
                if(!nestedScrollView.isEnabled()) {
                    return false;
                }
                int height = nestedScrollView.getHeight();
                Rect rect = new Rect();
                // When the view has no transform and part of it is visible, the page size uses the
                // visible height rather than the full layout height.
                if(nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
                    height = rect.height();
                }
                // Forward and scroll-down share the block below.
                if(action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    if(action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD && action != android.R.id.accessibilityActionScrollUp) {
                        if(action != android.R.id.accessibilityActionScrollDown) {
                            return false;
                        }
                    } else {
                        // Page size is the height less vertical padding: height 800 with 50
                        // padding top and bottom gives 700, so scrollY 1000 moves to 300, and
                        // scrollY 400 clamps to 0.
                        int viewportHeight = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                        int max = Math.max(nestedScrollView.getScrollY() - viewportHeight, 0);
                        if(max != nestedScrollView.getScrollY()) {
                            // The arguments are deltas: one returns scrollX to 0, the other moves
                            // from the current scrollY to the target.
                            nestedScrollView.t(true, 0 - nestedScrollView.getScrollX(), max - nestedScrollView.getScrollY());
                            return true;
                        }
                        return false;
                    }
                }
                int viewportHeight = height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                // Scrolling forward is capped at the range: with range 1500, scrollY 1000 and page
                // 700, the target is 1500, not 1700.
                int min = Math.min(nestedScrollView.getScrollY() + viewportHeight, nestedScrollView.getScrollRange());
                // If the target equals the current position, the view is already at that edge, so
                // false tells the caller nothing moved.
                if(min != nestedScrollView.getScrollY()) {
                    nestedScrollView.t(true, 0 - nestedScrollView.getScrollX(), min - nestedScrollView.getScrollY());
                    return true;
                }
                return false;
            }
            return true;
        default:
            return super.performAccessibilityAction(host, action, args);
        }
    }
}
