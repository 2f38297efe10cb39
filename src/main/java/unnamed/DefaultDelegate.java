/*
 * Concrete BaseDelegate that only passes its target to the superclass.
 */
package unnamed;

public final class DefaultDelegate extends BaseDelegate {
   public DefaultDelegate(final DelegateTarget target) {
      super(target);
   }
}
