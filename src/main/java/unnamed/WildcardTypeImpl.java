/*
 * Implements java.lang.reflect.WildcardType for "? super X", "? extends X" and plain "?", storing
 * exactly one upper bound and at most one lower bound in canonical form. The constructor enforces
 * these bound counts. equals defers to TypeUtil.typesEqual, so it can match any WildcardType.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType, Serializable {
  public final Type upperBound;
  public final Type lowerBound;

  /**
   * A lower bound requires the upper bound to be Object.class; e.g. upper [Object.class] with
   * lower [String.class] gives "? super String". The getClass calls throw NullPointerException on
   * a null bound.
   */
  public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
    ArgumentChecks.checkArgument(lowerBounds.length <= 1);
    ArgumentChecks.checkArgument(upperBounds.length == 1);

    if (lowerBounds.length == 1) {
      lowerBounds[0].getClass();
      TypeUtil.checkType(lowerBounds[0]);
      ArgumentChecks.checkArgument(upperBounds[0] == Object.class);
      this.lowerBound = TypeUtil.canonicalize(lowerBounds[0]);
      this.upperBound = Object.class;
    } else {
      upperBounds[0].getClass();
      TypeUtil.checkType(upperBounds[0]);
      this.lowerBound = null;
      this.upperBound = TypeUtil.canonicalize(upperBounds[0]);
    }
  }

  public Type[] getUpperBounds() {
    // Returns a new array on each call, so callers cannot change the stored bound through it.
    return new Type[] {upperBound};
  }

  public Type[] getLowerBounds() {
    return lowerBound != null ? new Type[] {lowerBound} : TypeUtil.EMPTY_TYPES;
  }

  public boolean equals(Object other) {
    return other instanceof WildcardType && TypeUtil.typesEqual(this, (WildcardType) other);
  }

  public int hashCode() {
    // With no lower bound the left side is 1, so "?" hashes to 1 ^ (31 + Object.class.hashCode()).
    return (lowerBound != null ? 31 + lowerBound.hashCode() : 1) ^ (31 + upperBound.hashCode());
  }

  public String toString() {
    if (lowerBound != null) {
      return "? super " + TypeUtil.typeToString(lowerBound);
    } else if (upperBound == Object.class) {
      return "?";
    } else {
      return "? extends " + TypeUtil.typeToString(upperBound);
    }
  }

  private static final long serialVersionUID = 0;
}
