/*
 * Declares a property that exposes its value, its delegate and its getter.
 */
package unnamed;

public interface DelegatedProperty extends PropertyBase, BackPressedCallback {
    Object get();

    Object getDelegate();

    PropertyGetter getGetter();
}
