/*
 * Adds selected window-inset amounts to a padding rectangle, sets the result on the view, and then
 * passes the view, the insets and the changed rectangle to a delegate. applyStart grows the bottom
 * edge, and applyTop and applyEnd pick the left or right edge by layout direction.
 */
package unnamed;

import android.view.View;

public final class InsetsPaddingListener implements InsetsListener {
    public final boolean applyStart;
    public final boolean applyTop;
    public final boolean applyEnd;
    public final InsetsDelegate delegate;

    public InsetsPaddingListener(boolean applyStart, boolean applyTop, boolean applyEnd, InsetsDelegate insetsDelegate) {
        this.applyStart = applyStart;
        this.applyTop = applyTop;
        this.applyEnd = applyEnd;
        this.delegate = insetsDelegate;
    }

    @Override
    public final InsetsHelper applyInsets(View view, InsetsHelper insetsHelper, PaddingRect paddingRect) {
        if (this.applyStart) {
            paddingRect.bottom += insetsHelper.getInsetStart();
        }
        boolean isRtl = ColorUtil.isRtl(view);
        if (this.applyTop) {
            // In RTL the top inset goes to the right edge and the end inset to the left; for
            // example, LTR with getInsetEnd() 24 and right padding 8 gives a right padding of 32.
            if (isRtl) {
                paddingRect.right += insetsHelper.getInsetTop();
            } else {
                paddingRect.left += insetsHelper.getInsetTop();
            }
        }
        if (this.applyEnd) {
            if (isRtl) {
                paddingRect.left += insetsHelper.getInsetEnd();
            } else {
                paddingRect.right += insetsHelper.getInsetEnd();
            }
        }
        ViewDirection.setPadding(view, paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        this.delegate.applyInsets(view, insetsHelper, paddingRect);
        return insetsHelper;
    }
}
