/*
 * Holds a single gt delegate, fixed at construction, and has no behavior of its own.
 */
package unnamed;

public final class TargetHolder
{
    public final gt delegate;
    
    public TargetHolder(final gt delegate) {
        this.delegate = delegate;
    }
}
