/*
 * Watches the popup's list so that, when the user starts a touch scroll, the popup's queued task
 * runs at once instead of waiting in v. It does this only when the popup's input method mode is
 * not INPUT_METHOD_NOT_NEEDED and it has a content view.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * 列表进入触摸滚动时，若弹窗不是无需输入法的模式且已有内容视图，立即执行挂起的弹窗任务。
 */
public final class PopupScrollListener implements AbsListView.OnScrollListener {
    public final ListPopupWindow popup;

    public PopupScrollListener(ListPopupWindow popup) {
        this.popup = popup;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        ListPopupWindow listPopupWindow = this.popup;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            PopupWindow popupWindow = listPopupWindow.z;
            if (popupWindow.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED) {
                return;
            }
            if (popupWindow.getContentView() != null) {
                PendingPopupTask pendingTask = listPopupWindow.r;
                // Removing the queued callback first keeps the task from running a second time
                // later.
                listPopupWindow.v.removeCallbacks(pendingTask);
                pendingTask.run();
            }
        }
    }
}
