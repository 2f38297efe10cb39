// Out of the build: ItemTouchHelper.attachToRecyclerView written out inline; OrderFragment.onCreateView
// calls `new ItemTouchHelper(callback).attachToRecyclerView(orderList)` instead.
package com.tormedor.xinfenshopmerchant.fragment;

import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import unnamed.ActionProviderCallback;
import unnamed.AlertDialogBuilder;
import unnamed.ItemHolder;
import unnamed.ItemLongPressListener;
import unnamed.ItemTouchHelper;
import unnamed.DragTouchListener;
import unnamed.RecyclerHolder;

public class OrderFragment {
    /**
     * Builds a fresh touch helper around this fragment and binds it to orderList. If the helper is
     * already bound to a different list, it is first fully unhooked from that list, then hooked
     * onto the new one with thresholds read from the new list's resources.
     */
    public final void attachTouchHelper() {
            ItemTouchHelper touchHelper = new ItemTouchHelper(new AlertDialogBuilder(this));
            RecyclerView rv = this.orderList;
            RecyclerView currentRv = touchHelper.recyclerView;
            // Already bound to this list: nothing is re-registered, so listeners are not added
            // twice.
            if (currentRv != rv) {
                // Read once before both branches, because the same listener object is removed from
                // the old list and added to the new one.
                DragTouchListener listener = touchHelper.touchListener;
                if (currentRv != null) {
                    // The helper is itself both the item decoration and the child attach-state
                    // listener, so it is removed from both roles here and added back to both
                    // below.
                    currentRv.removeItemDecoration(touchHelper);
                    touchHelper.recyclerView.mOnItemTouchListeners.remove(listener);
                    // Clears the intercepting slot only when it holds this listener, so the old
                    // list stops routing an ongoing gesture to it while another owner's listener
                    // is left alone.
                    if (touchHelper.recyclerView.mInterceptingOnItemTouchListener == listener) {
                        touchHelper.recyclerView.mInterceptingOnItemTouchListener = null;
                    }
                    ArrayList arr = touchHelper.recyclerView.mOnChildAttachStateListeners;
                    if (arr != null) {
                        arr.remove(touchHelper);
                    }
                    // Pending recover animations are cancelled and their views reset so no item is
                    // left half-swiped on the old list.
                    ArrayList animations = touchHelper.recoverAnimations;
                    for (int i = animations.size() - 1; i >= 0; i--) {
                        ItemHolder anim = (ItemHolder) animations.get(0);
                        anim.animator.cancel();
                        RecyclerHolder vh = anim.viewHolder;
                        AlertDialogBuilder.clearView(vh);
                    }
                    animations.clear();
                    // Dropping the selected holder ends any drag or swipe that was in progress.
                    touchHelper.selectedViewHolder = null;
                    VelocityTracker vt = touchHelper.velocityTracker;
                    // The tracker is recycled and the field cleared, so it is not used after
                    // recycling.
                    if (vt != null) {
                        vt.recycle();
                        touchHelper.velocityTracker = null;
                    }
                    ItemLongPressListener longPressListener = touchHelper.longPressListener;
                    // Turned off as well as dropped, because the old gesture detector still holds
                    // a reference to it.
                    if (longPressListener != null) {
                        longPressListener.longPressEnabled = false;
                        touchHelper.longPressListener = null;
                    }
                    if (touchHelper.gestureDetector != null) {
                        touchHelper.gestureDetector = null;
                    }
                }
                // Set before the null check, so passing a null list leaves the helper fully
                // detached.
                touchHelper.recyclerView = rv;
                if (rv != null) {
                    Resources res = rv.getResources();
                    // Swipe thresholds come from the target list's resources so they scale with
                    // its display density.
                    touchHelper.swipeEscapeVelocity = res.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                    touchHelper.swipeEscapeMaxVelocity = res.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                    touchHelper.touchSlop = ViewConfiguration.get(touchHelper.recyclerView.getContext()).getScaledTouchSlop();
                    touchHelper.recyclerView.addItemDecoration(touchHelper);
                    touchHelper.recyclerView.mOnItemTouchListeners.add(listener);
                    RecyclerView targetRv = touchHelper.recyclerView;
                    if (targetRv.mOnChildAttachStateListeners == null) {
                        targetRv.mOnChildAttachStateListeners = new ArrayList();
                    }
                    // The attach-state list is created lazily, so it may still be null here.
                    targetRv.mOnChildAttachStateListeners.add(touchHelper);
                    // A new long-press listener and gesture detector are built on each bind, and
                    // the detector uses the new list's context.
                    touchHelper.longPressListener = new ItemLongPressListener(touchHelper);
                    touchHelper.gestureDetector = new ActionProviderCallback(touchHelper.recyclerView.getContext(), touchHelper.longPressListener);
                }
            }
    }
}
