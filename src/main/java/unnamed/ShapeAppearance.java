package unnamed;

/**
 * Combines ShapeEdge and ShapeCorner into one type with no members of its own.
 */
public interface ShapeAppearance extends ShapeEdge, ShapeCorner {
}
