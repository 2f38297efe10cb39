/*
 * Produces a sine-wave value for a view property at a given moment. A curve fit gives amplitude,
 * rate and offset for the current position, and a phase advanced by elapsed real time picks the
 * point on the wave. The phase is written into a per-view, per-type map on the target, so it stays
 * there between calls.
 */
package unnamed;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;

public abstract class ViewOscillator {
    public CurveFitter curveFit;
    public float[] values = new float[3];
    public String type;
    public boolean wasActive = false;
    public long lastTime;
    /**
     * Starts as NaN; the first getValue call with a non-zero rate seeds it from the target, or
     * from 0.
     */
    public float phase = Float.NaN;  // uninitialized

    public ViewOscillator() {
    }

    @Override
    public final String toString() {
        return type;
    }

    public abstract boolean applyValue(float transitionPosition, long currentTime,
            ViewValueStore target, View view);

    public final float getValue(float time, long curTime, ViewValueStore target, View view) {
        // Fills values with amplitude in slot 0, rate in slot 1 and offset in slot 2, as they are
        // used below.
        curveFit.interpolate(time, values);
        float period = values[1];
        // A zero rate means no oscillation: the offset is returned and the stored phase is left as
        // it was.
        if (period == 0) {
            wasActive = false;
            return values[2];
        }
        if (Float.isNaN(phase)) {
            phase = target.getValue(view, type);
            if (Float.isNaN(phase)) {
                phase = 0;
            }
        }
        // Elapsed time is scaled by 1e-9, so with nanosecond times values[1] is cycles per second.
        // E.g. phase 0.9, 0.5e9 elapsed and rate 0.4 give 0.9 + 0.2 = 1.1, which wraps to 0.1.
        phase = (float) ((phase + (curTime - lastTime) * 1E-9 * period) % 1.0);
        String type = this.type;
        HashMap<View, HashMap<String, float[]>> map = target.values;
        HashMap<String, float[]> currentMap;
        float[] existingData;

        if (!map.containsKey(view)) {
            currentMap = new HashMap<>();
            existingData = new float[1];
            existingData[0] = phase;
            currentMap.put(type, existingData);
            map.put(view, currentMap);
        } else {
            currentMap = map.get(view);
            if (currentMap == null) currentMap = new HashMap<>();

            if (!currentMap.containsKey(type)) {
                existingData = new float[1];
                existingData[0] = phase;
                currentMap.put(type, existingData);
                map.put(view, currentMap);
            } else {
                existingData = currentMap.get(type);
                if (existingData == null) existingData = new float[]{};

                // A stored array of length 0 is grown to length 1 so index 0 can hold the phase.
                if (existingData.length <= 0) {
                    existingData = Arrays.copyOf(existingData, 1);
                }
                existingData[0] = phase;
                currentMap.put(type, existingData);
            }
        }

        lastTime = curTime;
        // At phase 0.25 the sine is 1, so the result is offset plus amplitude.
        float ret = values[2] + (float) Math.sin(phase * (float) (Math.PI * 2)) * values[0];
        wasActive = (values[0] != 0) || (period != 0);
        return ret;
    }

    public void reportNoPoints(int position) {
        System.err.println("Error no points added to " + type);
    }
}
