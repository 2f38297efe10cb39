/*
 * Applies the value computed by a to a view as its progress. A MotionLayout is set directly, and
 * any other view through a public setProgress(float) method found by reflection. If a view's class
 * lacks that method, progressSetterMissing is set, and from then on every call with a view that is
 * not a MotionLayout returns false at once. Reflection invocation errors are logged and skipped,
 * and in the other cases the inherited d field is returned.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewProgressCycle extends bw0
{
    public boolean progressSetterMissing;
    
    // Views other than MotionLayout are driven through a reflective setProgress(float).
    @Override
    public final boolean b(final float position, final long time, final yi cache, final View view) {
        if (view instanceof MotionLayout) {
            ((MotionLayout)view).setProgress(this.a(position, time, cache, view));
        }
        else {
            if (this.progressSetterMissing) {
                return false;
            }
            Method method;
            try {
                // getMethod finds only public methods, inherited ones included, and the lookup is
                // repeated on every call.
                method = view.getClass().getMethod("setProgress", Float.TYPE);
            }
            catch (final NoSuchMethodException ex) {
                this.progressSetterMissing = true;
                method = null;
            }
            if (method != null) {
                try {
                    method.invoke(view, this.a(position, time, cache, view));
                }
                catch (final InvocationTargetException cause) {
                    Log.e("ViewTimeCycle", "unable to setProgress", cause);
                }
                catch (final IllegalAccessException cause) {
                    Log.e("ViewTimeCycle", "unable to setProgress", cause);
                }
            }
        }
        return this.d;
    }
}
