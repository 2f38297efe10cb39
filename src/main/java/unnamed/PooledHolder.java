/*
 * Hands out holders with two PoolEntry slots and a kind, taking one from the shared pool before
 * building a new one.
 */
package unnamed;

public final class PooledHolder {
    public static final ObjectPool pool = new ObjectPool(20);
    public PoolEntry first;
    public int kind;
    public PoolEntry second;

    public static PooledHolder obtain() {
        PooledHolder holder = (PooledHolder)pool.acquire();
        return holder != null ? holder : new PooledHolder();
    }
}
