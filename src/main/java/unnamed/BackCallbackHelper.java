/*
 * Bridges a BackPressedCallback to the platform back-invoked API and registers or unregisters
 * callbacks on a dispatcher. The dispatcher and callback are typed as Object and cast only inside
 * the methods, so callers never have to reference those platform types.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackHelper {
    public static final BackCallbackHelper INSTANCE = new BackCallbackHelper();

    public final OnBackInvokedCallback createCallback(BackPressedCallback backPressedCallback) {
        // getClass() acts as a null check: a null argument throws NullPointerException here,
        // before any cast. A dispatcher that is not an OnBackInvokedDispatcher throws
        // ClassCastException.
        backPressedCallback.getClass();
        return new BackCallbackAdapter(2, backPressedCallback);
    }

    public final void registerCallback(Object dispatcher, int priority, Object callback) {
        dispatcher.getClass();
        callback.getClass();
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(priority, (OnBackInvokedCallback) callback);
    }

    public final void unregisterCallback(Object dispatcher, Object callback) {
        dispatcher.getClass();
        callback.getClass();
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
