/*
 * FractionCurve that passes the fraction to AnimationUtils.lerp between 0.4 and 1.0, ignoring
 * scale.
 */
package unnamed;

public final class ScaleFractionCurve extends FractionCurve {
    @Override
    public final float mapFraction(float fraction, float scale) {
        return AnimationUtils.lerp(0.4f, 1.0f, fraction);
    }

    public ScaleFractionCurve(int mode) {
        super(mode);
    }
}
