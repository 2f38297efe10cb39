/*
 * CornerSizeSource that adds a fixed amount to another source's size and floors the result at
 * zero. The constructor unwraps nested sums, so the stored source is never a SumCornerSize and the
 * addends are totalled. equals and hashCode compare that flattened source and addend.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class SumCornerSize implements CornerSizeSource {

  public final float addend;
  public final CornerSizeSource cornerSize;

  public SumCornerSize(float addend, CornerSizeSource cornerSize) {
    // Flatten nested sums into a single addend.
    while (cornerSize instanceof SumCornerSize) {
      SumCornerSize inner = (SumCornerSize) cornerSize;
      cornerSize = inner.cornerSize;
      // Example: an addend of 2 around a sum of 3 and base stores base with addend 5.
      addend += inner.addend;
    }

    this.cornerSize = cornerSize;
    this.addend = addend;
  }

  @Override
  public float getCornerSize(RectF rectF) {
    // Example: an inner size of 4 with addend −6 gives max(0, −2) = 0.
    return Math.max(0.0f, cornerSize.getCornerSize(rectF) + addend);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof SumCornerSize)) {
      return false;
    }

    SumCornerSize other = (SumCornerSize) o;
    // Thanks to flattening, 2 around (3 around base) equals 5 around base.
    return cornerSize.equals(other.cornerSize) && this.addend == other.addend;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {cornerSize, addend});
  }
}
