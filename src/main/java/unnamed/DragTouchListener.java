/*
 * Routes RecyclerView touch events into an ItemTouchHelper's state. onInterceptTouchEvent records
 * a pointer id and start coordinates on ACTION_DOWN, replaces the VelocityTracker, and may resume
 * an entry from owner.p that lies under the touch. It returns true only while owner.c is non-null.
 * onTouchEvent2 feeds the same gesture detector and tracker, then acts on move, lift and cancel
 * through owner's methods. Both read and write owner.l, where -1 means no pointer is tracked, so
 * onTouchEvent2 does nothing past the tracker until an ACTION_DOWN has gone through intercept.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class DragTouchListener implements TouchListener {
    public final ItemTouchHelper owner;

    public DragTouchListener(ItemTouchHelper itemTouchHelper) {
        owner = itemTouchHelper;
    }

    @Override
    public final void onTouchEvent2(MotionEvent motionEvent) {
        // Read before the switch so the move case can unschedule it and then run it directly.
        DispatchRunnable dispatchRunnable = owner.s;
        ((GestureDetector) ((ActionProviderCallback) owner.x.b).gestureDetector).onTouchEvent(motionEvent);
        // Every event is added to velocity, even when no pointer is tracked.
        VelocityTracker velocityTracker = owner.t;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        if (owner.l != -1) {
            int actionMasked = motionEvent.getActionMasked();
            int findPointerIndex = motionEvent.findPointerIndex(owner.l);
            // findPointerIndex gives -1 when the tracked id is absent from this event, and owner.j
            // is then skipped.
            if (findPointerIndex >= 0) {
                owner.j(actionMasked, findPointerIndex, motionEvent);
            }
            RecyclerHolder recyclerHolder = owner.c;
            // With no selected holder, only the tracking above runs.
            if (recyclerHolder != null) {
                switch (actionMasked) {
                    // Velocity is cleared on cancel, then it is handled like ACTION_UP.
                    case MotionEvent.ACTION_CANCEL:
                        VelocityTracker trackerToClear = owner.t;
                        if (trackerToClear != null) {
                            trackerToClear.clear();
                        }
                        // falls through
                    case MotionEvent.ACTION_UP:
                        owner.q(null, 0);
                        // Resetting to -1 makes later events stop after the tracker until a new
                        // ACTION_DOWN is intercepted.
                        owner.l = -1;
                        return;
                    // Moves are handled only while the tracked pointer is present.
                    case MotionEvent.ACTION_MOVE:
                        if (findPointerIndex >= 0) {
                            owner.r(owner.o, findPointerIndex, motionEvent);
                            owner.p(recyclerHolder);
                            // Removing the pending post before running it means the runnable fires
                            // once now, not again later from the queue.
                            owner.r.removeCallbacks(dispatchRunnable);
                            dispatchRunnable.run();
                            owner.r.invalidate();
                            return;
                        }
                        return;
                    // If the tracked pointer lifts, tracking moves to the other one: index 0 lifting
                    // picks index 1, any other picks 0.
                    case MotionEvent.ACTION_POINTER_UP:
                        int actionIndex = motionEvent.getActionIndex();
                        if (motionEvent.getPointerId(actionIndex) == owner.l) {
                            owner.l = motionEvent.getPointerId(actionIndex == 0 ? 1 : 0);
                            owner.r(owner.o, actionIndex, motionEvent);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        ((GestureDetector) ((ActionProviderCallback) owner.x.b).gestureDetector).onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        View view;
        // On ACTION_DOWN the velocity tracker is replaced so no earlier gesture leaks in.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Tracking always starts with the first pointer's id.
            owner.l = motionEvent.getPointerId(0);
            owner.d = motionEvent.getX();
            owner.e = motionEvent.getY();
            VelocityTracker velocityTracker = owner.t;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            owner.t = VelocityTracker.obtain();
            // The search runs only when nothing is selected. It walks owner.p from the last entry
            // down, so the most recently added match wins.
            if (owner.c == null) {
                ItemHolder match = null;
                if (!owner.p.isEmpty()) {
                    view = owner.m(motionEvent);
                    for (int size = owner.p.size() - 1; size >= 0; size--) {
                        ItemHolder candidate = (ItemHolder) owner.p.get(size);
                        if (candidate.holder.itemView == view) {
                            match = candidate;
                            break;
                        }
                    }
                }
                if (match != null) {
                    RecyclerHolder recyclerHolder = match.holder;
                    // The start point is shifted back by the match's offset; a touch at x 300 with
                    // match.x 40 leaves d at 260.
                    owner.d -= match.x;
                    owner.e -= match.y;
                    owner.l(recyclerHolder, true);
                    // clearView runs only when remove actually found the view in owner.a.
                    if (owner.a.remove(recyclerHolder.itemView)) {
                        owner.m.getClass();
                        AlertDialogBuilder.clearView(recyclerHolder);
                    }
                    owner.q(recyclerHolder, match.actionState);
                    owner.r(owner.o, 0, motionEvent);
                }
            }
        } else if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_UP) {
            // Lifting or cancelling drops the pointer id before the selection call.
            owner.l = -1;
            owner.q(null, 0);
        } else {
            // Any other action, such as an extra pointer going down, reaches owner.j only while
            // the tracked pointer is still present.
            int i = owner.l;
            if (i != -1) {
                int findPointerIndex = motionEvent.findPointerIndex(i);
                if (findPointerIndex >= 0) {
                    owner.j(actionMasked, findPointerIndex, motionEvent);
                }
            }
        }
        // Added after the ACTION_DOWN branch, so a freshly obtained tracker includes the down
        // event.
        VelocityTracker tracker = owner.t;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }
        if (owner.c != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDisallowIntercept(boolean disallow) {
        // Only a request to disallow clears the selection; false is ignored.
        if (disallow) {
            owner.q(null, 0);
        }
    }
}
