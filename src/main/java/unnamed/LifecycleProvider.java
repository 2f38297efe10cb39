package unnamed;

/**
 * Gives access to a lifecycle object.
 */
public interface LifecycleProvider {

	androidx.lifecycle.a getLifecycle();
}
