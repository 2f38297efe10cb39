/*
 * Turns a long press on a list item into the start of a drag in the drag helper held in the field.
 * The press acts only when long presses are enabled, a child view lies under the touch, the view
 * has a view holder, and the callback's movement flags allow dragging. Before the drag begins, the
 * helper's start point and offsets are reset to the press location.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongPressListener extends GestureDetector.SimpleOnGestureListener {

    public final nz dragHelper;
    public boolean longPressEnabled = true;

    public ItemLongPressListener(nz helper) {
        this.dragHelper = helper;
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent ev) {
        View item;
        RecyclerHolder vh;
        nz helper = this.dragHelper;
        AlertDialogBuilder callback = helper.callback;
        // Each condition is checked in turn and also assigns the item view and its holder, so a
        // later condition can use the one before it.
        if (this.longPressEnabled && (item = helper.findChildView(ev)) != null && (vh = helper.recyclerView.L(item)) != null) {
            RecyclerView recyclerView = helper.recyclerView;
            callback.getClass();
            // Start a drag only when the movement flags allow dragging.
            if ((AlertDialogBuilder.resolveDirectionFlags(1028, ViewDirection.getLayoutDirection(recyclerView)) & 16711680) != 0) {
                int iPointerId = ev.getPointerId(0);
                int i = helper.activePointerId;
                // Only the event's first pointer may start the drag, and only when it is the
                // pointer the helper is already tracking.
                if (iPointerId == i) {
                    int iFindPointerIndex = ev.findPointerIndex(i);
                    float x = ev.getX(iFindPointerIndex);
                    float y = ev.getY(iFindPointerIndex);
                    // The start point moves to where the press happened and the offsets are
                    // zeroed, so later drag offsets count from this point and not from the first
                    // down event.
                    helper.initialX = x;
                    helper.initialY = y;
                    helper.dX = 0.0f;
                    helper.dY = 0.0f;
                    callback.getClass();
                    // Selecting in the drag state hands the holder to the helper, which moves it
                    // from here on.
                    helper.select(vh, ItemTouchHelper.ACTION_STATE_DRAG);
                }
            }
        }
    }
}
