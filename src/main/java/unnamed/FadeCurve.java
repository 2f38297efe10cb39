/*
 * Holds the timing and level settings of a fade and turns a time value into an alpha for that
 * moment.
 */
package unnamed;

public final class FadeCurve
{
    public long startTime;
    public long endTime;
    public long fadeOutStart;
    public int fadeInDuration;
    public int fadeOutDuration;
    public int curveType;
    public float minLevel;
    public float maxLevel;
    public float fadeOutLevel;

    public final float getAlpha(final long time) {
        if (time < this.startTime) {
            return 0.0f;
        }
        if (this.fadeOutStart >= 0L && time >= this.fadeOutStart) {
            // The fade-out rises from 1 - fadeOutLevel to 1; with level 0.6 and duration 200, 100
            // after fadeOutStart gives 0.5*0.6+0.4 = 0.7. The fade-in is capped at 0.5; 200 into a
            // 400 fade-in gives 0.25.
            return MathUtil.clamp((float) (time - this.fadeOutStart) / this.fadeOutDuration, 0.0f, 1.0f) * this.fadeOutLevel + (1.0f - this.fadeOutLevel);
        }
        return MathUtil.clamp((float) (time - this.startTime) / this.fadeInDuration, 0.0f, 1.0f) * 0.5f;
    }

}
