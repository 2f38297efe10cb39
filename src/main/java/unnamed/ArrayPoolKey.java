/*
 * Key for pooled arrays, matched by size and array class. offer hands the key back to the
 * StrategyFactory that created it, so keys can be reused. equals and hashCode use the same two
 * fields, so equal keys always hash alike.
 */
package unnamed;

public final class ArrayPoolKey implements PoolEntry {
    public int size;
    public Class arrayClass;
    public final StrategyFactory pool;

    public ArrayPoolKey(StrategyFactory strategyFactory) {
        this.pool = strategyFactory;
    }

    @Override
    public final void offer() {
        this.pool.release(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ArrayPoolKey) {
            ArrayPoolKey arrayPoolKey = (ArrayPoolKey) obj;
            if (this.size == arrayPoolKey.size && this.arrayClass == arrayPoolKey.arrayClass) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: size 4 with a null class gives 4 * 31 + 0 = 124. A null class adds nothing to
        // the hash.
        int i = this.size * 31;
        Class cls = this.arrayClass;
        return i + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}
