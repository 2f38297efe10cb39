/*
 * Lets an element act as its own key in a context: folding hands the element itself to the
 * operation, and lookup returns it on an exact key match.
 */
package unnamed;

public abstract class ContextElement implements ContextElementKey {

    public final ContextKey key;

    public ContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElementKey lookup(ContextKey key) {
        // Dereferencing the argument throws NullPointerException for a null key before any
        // comparison.
        key.getClass();
        if (!PermissionUtil.areEqual(this.key, key)) {
            return null;
        }
        return this;
    }
}
