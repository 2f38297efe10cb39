package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Stateless helper. Arguments typed Object are cast, so a wrong type throws ClassCastException.
 */
public final class BackCallbackHelper {
    public static final BackCallbackHelper INSTANCE = new BackCallbackHelper();

    public final OnBackInvokedCallback createCallback(BackPressedCallback backPressedCallback) {
        // getClass() throws NullPointerException on null, failing before any other work.
        backPressedCallback.getClass();
        return new BackCallbackAdapter(2, backPressedCallback);
    }

    /**
     * i is passed as the callback priority to the dispatcher.
     */
    public final void registerCallback(Object obj, int i, Object obj2) {
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(i, (OnBackInvokedCallback) obj2);
    }

    public final void unregisterCallback(Object obj, Object obj2) {
        obj.getClass();
        obj2.getClass();
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
