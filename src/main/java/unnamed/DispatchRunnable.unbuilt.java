// Out of the build: the library-only roles of DispatchRunnable, moved here verbatim (excluded in pom.xml).
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.ReferenceQueue;
import java.util.WeakHashMap;

/**
 * Runs one small deferred action on one target object. The tag picks the action, and the target is
 * cast to the type that action expects, so a tag paired with the wrong target fails with a
 * ClassCastException. Tags 2 and 14 repost this same runnable on the view's animation loop, so
 * they repeat each frame until their own stop test ends them. Tags with no case (5, 13, 18, 20,
 * and any above 24) do nothing.
 */
public final class DispatchRunnable implements Runnable{
	public final int tag;
	public final Object target;
	
	@Override
	public void run() {
		switch (tag) {
			case 0: {
				// Sets the calling thread to priority 10 (the background level) before running the
				// wrapped task, and the thread keeps that priority after the task returns.
				android.os.Process.setThreadPriority(10);
				Runnable runnable = (Runnable) this.target;
				runnable.run();
				return ;
			}
			case 1: {
				MultiTypeHolder holder = (MultiTypeHolder) this.target;
				// Blocks on the reference queue and releases each cache entry that comes off it;
				// the loop has no exit, so this case holds its thread for good.
				while (true) {
					try {
						CacheEntry cacheEntry = (CacheEntry) ((ReferenceQueue<?>) holder.referenceQueue).remove();
						holder.releaseCacheEntry(cacheEntry);
					} catch (InterruptedException ie) {
						Thread.currentThread().interrupt();
					}
				}
			}
			case 2: {
				EdgeScroller edgeScroller = (EdgeScroller) this.target;
				TouchView mView = edgeScroller.view;
				FadeCurve fadeCurve = edgeScroller.curve;
				if (edgeScroller.running) {
					// The first frame after a start resets the fade curve's clocks to now, with no
					// fade-out start (-1) and a fade-out level of 0.5.
					if (edgeScroller.started) {
						edgeScroller.started = false;
						long currTime = AnimationUtils.currentAnimationTimeMillis();
		                fadeCurve.startTime = currTime;
		                fadeCurve.fadeOutStart = -1L;
		                fadeCurve.lastTime = currTime;
		                fadeCurve.fadeOutLevel = .5f;
					}
					// Stops once a begun fade-out has outlived its duration, or when the scroller
					// says it cannot go on; clearing running and not reposting ends the frame
					// chain.
					if ((fadeCurve.fadeOutStart > 0L
							&& AnimationUtils.currentAnimationTimeMillis() > fadeCurve.fadeOutStart + fadeCurve.fadeOutDuration)
							|| !edgeScroller.canContinue()) {
						edgeScroller.running = false;
						return ;
					}
					else {
						// A pending cancel is sent once as an ACTION_CANCEL event (action 3) to
						// the view, and the event is recycled right after.
						if (edgeScroller.cancelPending) {
							edgeScroller.cancelPending = false;
							long uptimeMillis = SystemClock.uptimeMillis();
							MotionEvent cancelationEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
							mView.onTouchEvent(cancelationEvent);
							cancelationEvent.recycle();
						}
						// lastTime is 0 only if the start branch above never ran, so there is no
						// earlier frame time to measure from.
						if (fadeCurve.lastTime != 0L) {
							long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
							float alpha = fadeCurve.getAlpha(currentAnimationTimeMillis);
							long elapsed = currentAnimationTimeMillis - fadeCurve.lastTime;
							// factor = 4a - 4a² is 1 at alpha 0.5 and 0 at alpha 0 or 1; for
							// example alpha 0.5, 16 ms elapsed and scale 2 give delta (int)(16 * 1
							// * 2) = 32 pixels.
							float factor = 4.0f * alpha - 4.0f * alpha * alpha;
							fadeCurve.lastTime = currentAnimationTimeMillis;
							int delta = (int) (((float) elapsed) * factor * fadeCurve.scale);
							ListViewCompat.scrollBy(edgeScroller.listView, delta);
							final WeakHashMap tags = ViewCompat.tags;
							// Reposts itself for the next animation frame, so scrolling continues
							// until one of the returns above is reached.
							ViewAccessibilityHelper.postOnAnimation(mView, this);
							return ;
						}
						else {
							// Logs a warning and returns without reposting, which ends the frame
							// chain.
							Logger.warn("Cannot compute scroll delta before calling start()");
							return ;
						}
					}
				}
				else {
					return ;
				}
			}
			case 3: {
				SheetSettler settler = (SheetSettler) this.target;
				// Clears pending first. If the helper is still settling, settle runs again with
				// the same state; if not, behavior.L(state) is called only when behavior.L equals
				// 2.
				settler.pending = false;
				BottomSheetBehavior<?> behavior = (BottomSheetBehavior) settler.sheet;
				DragHelper helper = behavior.M;
				if (helper != null && helper.isSettling()) {
					settler.settle(settler.state);
					return ;
				}
				else if (behavior.L == 2) {
					behavior.L(settler.state);
					return ;
				}
				else {
					return ;
				}
			}
			case 4: {
				Carousel carousel = (Carousel) this.target;
				carousel.o.setProgress(0.0f);
				throw null;
			}
			case 6: {
				ComponentActivity activity = (ComponentActivity) target;
				// Only two exceptions are swallowed, each matched by its exact message text: the
				// one thrown after onSaveInstanceState, and a null FragmentHostCallback handler.
				// Any other message is rethrown.
				try {
					ComponentActivity.c(activity);
				} catch (IllegalStateException exception) {
					if (!TextUtils.equals(exception.getMessage(),
							"Can not perform this action after onSaveInstanceState")) {
						throw exception;
					}
				} catch (NullPointerException exception) {
					if (!TextUtils.equals(exception.getMessage(),
							"Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
						throw exception;
					}
				}
				break;
			}
			case 7: {
					final DialogFragment dialogFragment = (DialogFragment) this.target;
					dialogFragment.Y.onDismiss(dialogFragment.g0);
					break;
			}
			case 8: {
					final DrawerCloseRunnable closeRunnable = (DrawerCloseRunnable) this.target;
					final DrawerLayout drawer = closeRunnable.drawer;
					final int touchSlop = closeRunnable.dragHelper.touchSlop;
					final int edge = closeRunnable.edge;
					// Edge 3 is the left and 5 the right gravity. targetLeft keeps touchSlop
					// pixels of the drawer on screen; for example a 300 px left drawer with slop 8
					// targets left -292.
					boolean leftEdge = edge == 3;
					View edgeView;
					int targetLeft;
					if (leftEdge) {
							edgeView = drawer.d(3);
							targetLeft = (edgeView != null ? -edgeView.getWidth() : 0) + touchSlop;
					}
					else {
							edgeView = drawer.d(5);
							targetLeft = drawer.getWidth() - touchSlop;
					}
					// Does nothing when no drawer is on that edge, when it already sits at or past
					// the peek position, or when drawer.f gives non-zero for it.
					if (edgeView == null
							|| !(leftEdge && edgeView.getLeft() < targetLeft || !leftEdge && edgeView.getLeft() > targetLeft)
							|| drawer.f(edgeView) != 0) {
							break;
					}
					final DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) edgeView.getLayoutParams();
					closeRunnable.dragHelper.smoothSlideTo(edgeView, targetLeft, edgeView.getTop());
					drawerLayoutParams.isPeeking = true;
					drawer.invalidate();
					final View otherView = drawer.d(edge == 3 ? 5 : 3);
					if (otherView != null) {
							// The drawer on the opposite edge is passed to drawer.b with true
							// before any touch cancel.
							drawer.b(otherView, true);
					}
					// Sends ACTION_CANCEL to every child only while drawer.q is false, then sets
					// it, so later runs skip the cancel.
					if (!drawer.q) {
							final long uptimeMillis = SystemClock.uptimeMillis();
							final MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
							for (int childCount = drawer.getChildCount(), i = 0; i < childCount; ++i) {
									drawer.getChildAt(i).dispatchTouchEvent(cancelEvent);
							}
							cancelEvent.recycle();
							drawer.q = true;
					}
					break;
			}
			case 9: {
				TouchView touchView = (TouchView) this.target;
				// Clears the pending press before refreshing drawable state, so the state is
				// computed without it.
				touchView.pendingPress = null;
				touchView.drawableStateChanged();
				break;
			}
			case 10: {
				final DualScrimViews scrimViews = (DualScrimViews) this.target;
				final ValueAnimator mAnimator = scrimViews.animator;
				final int mState = scrimViews.state;
				// State 1 cancels the running animator and state 2 goes straight on; both then
				// move to state 3 and animate from the current value to 0 over 500 ms. Any other
				// state is left alone.
				if (mState == 1) {
					mAnimator.cancel();
				} else if (mState != 2) {
					break;
				}
				scrimViews.state = 3;
				mAnimator.setFloatValues((Float) mAnimator.getAnimatedValue(), 0.0f);
				mAnimator.setDuration(500L);
				mAnimator.start();
				break;
			}
			case 11: {
					final BackStackOwner owner = (BackStackOwner) this.target;
					if (owner.pendingTransaction != null) {
							// getClass() on the result makes a null from commitPending throw a
							// NullPointerException here.
							owner.commitPending().getClass();
					}
					break;
			}
			case 12: {
				BackStackRecord record = (BackStackRecord) this.target;
				record.executeDeferred(true);
				break;
			}
			case 14: {
				final ItemTouchHelper touchHelper = (ItemTouchHelper) this.target;
				if (touchHelper.selected == null) {
					break;
				}
				final long currentTimeMillis = System.currentTimeMillis();
				long elapsed;
				// Long.MIN_VALUE marks that no edge scroll is timed yet, so the first frame that
				// scrolls sees 0 elapsed.
				if (touchHelper.dragStartTime == Long.MIN_VALUE) {
					elapsed = 0L;
				} else {
					elapsed = currentTimeMillis - touchHelper.dragStartTime;
				}
				final LayoutManagerHelper layoutManager = touchHelper.recyclerView.getLayoutManager();
				int clippedDy = 0;
				int clippedDx = 0;
				if (touchHelper.tmpRect == null) {
					touchHelper.tmpRect = new Rect();
				}
				layoutManager.getBounds(touchHelper.selected.itemView, touchHelper.tmpRect);
				if (layoutManager.canScrollHorizontally()) {
					// Overshoot past the padded left edge while moving left, or past the right
					// edge while moving right. For example baseX 10, deltaX -30, bounds left 0 and
					// padding 0 give currentX -20, so clippedDx is -20.
					final int currentX = (int) (touchHelper.baseX + touchHelper.deltaX);
					final int leftDiff = currentX - touchHelper.tmpRect.left - touchHelper.recyclerView.getPaddingLeft();
					if (touchHelper.deltaX < 0.0f && leftDiff < 0) {
						clippedDx = leftDiff;
					} else if (touchHelper.deltaX > 0.0f) {
						final int rightDiff = currentX + touchHelper.selected.itemView.getWidth() + touchHelper.tmpRect.right - (touchHelper.recyclerView.getWidth() - touchHelper.recyclerView.getPaddingRight());
						if (rightDiff > 0) {
							clippedDx = rightDiff;
						}
					}
				}
				// Same test on the vertical axis, using top and bottom padding and the item
				// height.
				if (layoutManager.canScrollVertically()) {
					final int currentY = (int) (touchHelper.baseY + touchHelper.deltaY);
					final int topDiff = currentY - touchHelper.tmpRect.top - touchHelper.recyclerView.getPaddingTop();
					if (touchHelper.deltaY < 0.0f && topDiff < 0) {
						clippedDy = topDiff;
					} else if (touchHelper.deltaY > 0.0f) {
						final int bottomDiff = currentY + touchHelper.selected.itemView.getHeight() + touchHelper.tmpRect.bottom - (touchHelper.recyclerView.getHeight() - touchHelper.recyclerView.getPaddingBottom());
						if (bottomDiff > 0) {
							clippedDy = bottomDiff;
						}
					}
				}
				if (clippedDx != 0) {
					final AlertDialogBuilder scroller = touchHelper.scroller;
					final RecyclerView recyclerView = touchHelper.recyclerView;
					final int width = touchHelper.selected.itemView.getWidth();
					touchHelper.recyclerView.getWidth();
					// The raw overshoot, item size and elapsed time go to computeScrollDistance,
					// whose result is the step actually scrolled.
					clippedDx = scroller.computeScrollDistance(recyclerView, width, clippedDx, elapsed);
				}
				if (clippedDy != 0) {
					final AlertDialogBuilder scroller = touchHelper.scroller;
					final RecyclerView recyclerView = touchHelper.recyclerView;
					final int height = touchHelper.selected.itemView.getHeight();
					touchHelper.recyclerView.getHeight();
					clippedDy = scroller.computeScrollDistance(recyclerView, height, clippedDy, elapsed);
				}
				// A non-zero step starts the timer if it is unset, scrolls, and selects the item
				// again. Otherwise the timer goes back to the unset marker, so the next overshoot
				// starts timing from zero.
				if (clippedDx != 0 || clippedDy != 0) {
					if (touchHelper.dragStartTime == Long.MIN_VALUE) {
						touchHelper.dragStartTime = currentTimeMillis;
					}
					touchHelper.recyclerView.scrollBy(clippedDx, clippedDy);
					if (touchHelper.selected != null) {
						touchHelper.select(touchHelper.selected);
					}
					// Removes any queued scrollRunnable before posting this runnable for the next
					// animation frame.
					touchHelper.recyclerView.removeCallbacks(touchHelper.scrollRunnable);
					final RecyclerView recyclerView = touchHelper.recyclerView;
					final WeakHashMap tags = ViewCompat.tags;
					ViewAccessibilityHelper.postOnAnimation(recyclerView, this);
					break;
				}
				touchHelper.dragStartTime = Long.MIN_VALUE;
				break;
			}
			case 15: {
				final ViewGroup group = ((ListFragment) this.target).Y;
				group.focusableViewAvailable(group);
				break;
			}
			case 16:
				((ViewGroup) this.target).setNestedScrollingEnabled(true);
				break;
			case 17:

				((MotionLayout) this.target).w0.a();
				break;
			case 19: {
				final PendingAction action = (PendingAction) this.target;
				action.listener.onAction(action);
				break;
			}
			case 21:
				((StaggeredGridLayoutManager) this.target).C0();
				break;
			case 22: {
				// Clicks the end icon in code, then jumps its drawables to their current state so
				// they finish at once.
				final View endIconView = ((TextInputLayout) this.target).c.g;
				endIconView.performClick();
				endIconView.jumpDrawablesToCurrentState();
				break;
			}
			case 23: {
				final ActionMenuView menuView = ((Toolbar) this.target).a;
				// Returns early when there is no menu view or its t field is null.
				if (menuView == null || menuView.t == null) {
					break;
				}
				menuView.t.hideOverflowMenu();
				break;
			}
			case 24:

				((DragHelper) this.target).setState(0);
				break;
		}
	}
}
