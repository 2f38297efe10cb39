/*
 * Defers a transition until its scene root is about to draw, then records it as running for that
 * root and builds its start and end value pairs before calling k and w on it. It is registered as
 * both a pre-draw listener and an attach-state listener. Whichever of onPreDraw or
 * onViewDetachedFromWindow fires first unregisters both, so the work runs at most once per
 * registration. br0.c marks roots with pending work: onPreDraw continues only if it can remove the
 * root from it, and a detach removes the root as well.
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import java.util.ArrayList;

public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener
{
    /**
     * Both fields must be set before this listener is registered, because they are read without
     * null checks.
     */
    public xq0 transition;
    public ViewGroup sceneRoot;

    @Override
    public final boolean onPreDraw() {
        final xq0 transition = this.transition;
        final ViewGroup sceneRoot = this.sceneRoot;
        // Unregistering first stops this listener from running again on later frames or on a later
        // detach.
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
        // If the root is no longer in br0.c, as after a detach, the work is skipped; returning
        // true still lets the frame draw.
        if (!br0.c.remove(sceneRoot)) {
            return true;
        }
        final f7 runningTransitions = br0.b();
        ArrayList<xq0> list = (ArrayList<xq0>)runningTransitions.getOrDefault(sceneRoot, null);
        ArrayList<xq0> previous;
        // The first transition for a root creates and stores an empty list. Otherwise a snapshot
        // of a non-empty list is kept, so the loop below calls v only on transitions already
        // running and never on the one added next.
        if (list == null) {
            list = new ArrayList<xq0>();
            runningTransitions.put(sceneRoot, list);
            previous = null;
        }
        else {
            if (list.size() > 0) {
                previous = new ArrayList<xq0>(list);
            }
            else {
                previous = null;
            }
        }
        list.add(transition);
        transition.a(new zq0(this, runningTransitions));
        transition.g(sceneRoot, false);
        if (previous != null) {
            int n = 0;
            for (int size = previous.size(); n < size; ++n) {
                ((xq0)previous.get(n)).v(sceneRoot);
            }
        }
        // k and l are rebuilt as parallel lists: index n of each holds one pair's start and end
        // values, and either value may be null.
        transition.k = new ArrayList<>();
        transition.l = new ArrayList<>();
        final ky startMaps = transition.g;
        final ky endMaps = transition.h;
        // Matching removes entries from these two maps, so a view paired by one strategy is not
        // paired again by a later strategy or by the leftover loops.
        final f7 startValues = new f7((f7)startMaps.b);
        final f7 endValues = new f7((f7)endMaps.b);
        // Pair start and end values using each matching strategy in turn.
        int i = 0;
        // Codes in j are applied in array order, and codes outside 1 to 4 are skipped. For
        // example, j = {2, 1} pairs through the e maps first and then pairs identical views among
        // the remaining entries.
        while (true) {
            final int[] matchOrder = transition.j;
            if (i >= matchOrder.length) {
                break;
            }
            final int match = matchOrder[i];
            if (match != 1) {
                if (match != 2) {
                    if (match != 3) {
                        if (match == 4) {
                            // Code 4 pairs a start view with the end view stored under the same
                            // key in the two d collections.
                            final y30 startItemIds = (y30)startMaps.d;
                            final y30 endItemIds = (y30)endMaps.d;
                            for (int count = startItemIds.e(), index = 0; index < count; ++index) {
                                final View view = (View)startItemIds.f(index);
                                if (view != null && transition.r(view)) {
                                    if (startItemIds.a) {
                                        startItemIds.b();
                                    }
                                    final View endView = (View)endItemIds.c(startItemIds.b[index]);
                                    if (endView != null && transition.r(endView)) {
                                        final dr0 startValue = (dr0)startValues.getOrDefault(view, null);
                                        final dr0 endValue = (dr0)endValues.getOrDefault(endView, null);
                                        // A pair is recorded only when both views have captured
                                        // values; otherwise both entries stay for the leftover
                                        // loops.
                                        if (startValue != null && endValue != null) {
                                            transition.k.add(startValue);
                                            transition.l.add(endValue);
                                            startValues.remove(view);
                                            endValues.remove(endView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Code 3 pairs views stored under the same int key in the two c
                        // SparseArrays.
                        final SparseArray startIds = (SparseArray)startMaps.c;
                        final SparseArray endIds = (SparseArray)endMaps.c;
                        for (int size = startIds.size(), index = 0; index < size; ++index) {
                            final View view = (View)startIds.valueAt(index);
                            if (view != null && transition.r(view)) {
                                final View endView = (View)endIds.get(startIds.keyAt(index));
                                if (endView != null && transition.r(endView)) {
                                    final dr0 startValue = (dr0)startValues.getOrDefault(view, null);
                                    final dr0 endValue = (dr0)endValues.getOrDefault(endView, null);
                                    if (startValue != null && endValue != null) {
                                        transition.k.add(startValue);
                                        transition.l.add(endValue);
                                        startValues.remove(view);
                                        endValues.remove(endView);
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // Code 2 pairs views found under the same key in the two e maps.
                    final fl0 startNames = (f7)startMaps.e;
                    final fl0 endNames = (f7)endMaps.e;
                    for (int count = startNames.c, index = 0; index < count; ++index) {
                        final View view = (View)startNames.l(index);
                        if (view != null && transition.r(view)) {
                            final View endView = (View)endNames.getOrDefault(startNames.h(index), null);
                            if (endView != null && transition.r(endView)) {
                                final dr0 startValue = (dr0)startValues.getOrDefault(view, null);
                                final dr0 endValue = (dr0)endValues.getOrDefault(endView, null);
                                if (startValue != null && endValue != null) {
                                    transition.k.add(startValue);
                                    transition.l.add(endValue);
                                    startValues.remove(view);
                                    endValues.remove(endView);
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Code 1 pairs a start value with the end value held under the same View key. The
                // end value is removed from endValues even when r rejects its b view, and in that
                // case no pair is added.
                for (int index = startValues.c - 1; index >= 0; --index) {
                    final View view = (View)startValues.h(index);
                    if (view != null && transition.r(view)) {
                        final dr0 endValue = (dr0)endValues.remove(view);
                        if (endValue != null) {
                            if (transition.r(endValue.b)) {
                                transition.k.add((dr0)startValues.j(index));
                                transition.l.add(endValue);
                            }
                        }
                    }
                }
            }
            ++i;
        }
        // Unmatched start values that r accepts get a null partner in l.
        for (int index = 0; index < startValues.c; ++index) {
            final dr0 startValue = (dr0)startValues.l(index);
            if (transition.r(startValue.b)) {
                transition.k.add(startValue);
                transition.l.add(null);
            }
        }
        // Unmatched end values get a null partner in k, which keeps both lists the same length.
        for (int index = 0; index < endValues.c; ++index) {
            final dr0 endValue = (dr0)endValues.l(index);
            if (transition.r(endValue.b)) {
                transition.l.add(endValue);
                transition.k.add(null);
            }
        }
        final fl0 runningAnimators = xq0.n();
        final WindowId windowId = sceneRoot.getWindowId();
        // Walks the animators from xq0.n() from last to first and acts only on those whose info
        // has a view and whose d.a equals this root's WindowId.
        for (int count = runningAnimators.c, index = count - 1; index >= 0; --index) {
            final Animator animator = (Animator)runningAnimators.h(index);
            if (animator != null) {
                final vq0 info = (vq0)runningAnimators.getOrDefault(animator, null);
                if (info != null) {
                    final View view = info.a;
                    if (view != null) {
                        if (info.d.a.equals(windowId)) {
                            final dr0 oldValues = info.c;
                            final dr0 startValue = transition.p(view, true);
                            dr0 endValue = transition.m(view, true);
                            if (startValue == null && endValue == null) {
                                // When p and m both return null for the view, the value stored for
                                // it in transition.h.b is used instead.
                                endValue = (dr0)((f7)transition.h.b).getOrDefault(view, null);
                            }
                            // When info.e.q returns true for the old values and the new end value,
                            // an animator that is neither running nor started is removed from the
                            // map, and any other is cancelled.
                            if ((startValue != null || endValue != null) && info.e.q(oldValues, endValue)) {
                                if (!animator.isRunning() && !animator.isStarted()) {
                                    runningAnimators.remove(animator);
                                }
                                else {
                                    animator.cancel();
                                }
                            }
                        }
                    }
                }
            }
        }
        // k receives both value maps and the finished pair lists, and w runs after it, so pairing
        // must be complete before either call.
        transition.k(sceneRoot, transition.g, transition.h, transition.k, transition.l);
        transition.w();
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        // On detach, the pending mark and both listeners are dropped, v(sceneRoot) is called on
        // each transition in this root's list, and h(true) is called on this starter's transition;
        // onPreDraw does not run afterwards.
        final View sceneRoot = this.sceneRoot;
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);
        br0.c.remove(sceneRoot);
        final ArrayList list = (ArrayList)br0.b().getOrDefault(sceneRoot, null);
        if (list != null && list.size() > 0) {
            int i = 0;
            final int size = list.size();
            while (i < size) {
                ((xq0)list.get(i)).v(sceneRoot);
                ++i;
            }
        }
        this.transition.h(true);
    }
}
