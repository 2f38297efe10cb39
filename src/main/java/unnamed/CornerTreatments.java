/*
 * Holds one qh value per corner, each fixed at construction, plus a shared zero-size
 * FixedCornerSize constant.
 */
package unnamed;

public final class CornerTreatments {
  public static final FixedCornerSize ZERO_SIZE = new FixedCornerSize(0.0F);
  
  public final qh bottomLeft;
  
  public final qh bottomRight;
  
  public final qh topLeft;
  
  public final qh topRight;
  
  /**
   * Parameters come in topLeft, bottomLeft, topRight, bottomRight order, not the field order.
   */
  public CornerTreatments(qh topLeft, qh bottomLeft, qh topRight, qh bottomRight) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomRight = bottomRight;
    this.bottomLeft = bottomLeft;
  }
}
