/*
 * RecyclingPool whose createDelegate makes an ArrayPoolKey for mode 0 and a DefaultPoolEntry for
 * any other mode, each given this pool.
 */
package unnamed;

public final class StrategyFactory extends RecyclingPool {
   public final int mode;

   public final PoolEntry createDelegate() {
      switch (mode) {
         case 0:
            return new ArrayPoolKey(this);

         default:
            return new DefaultPoolEntry(this);
      }
   }

   public StrategyFactory(int mode) {
      super(0);
      this.mode = mode;
   }
}
