/*
 * Mutable holder pairing a RecyclerHolder slot with start and end x/y coordinates.
 */
package unnamed;

public final class SlotPosition {
    public int endX;
    public int endY;
    public int startX;
    public int startY;
    public RecyclerHolder slot;
}
