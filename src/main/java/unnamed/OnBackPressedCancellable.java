/*
 * Undoes one back-callback registration: cancel takes the callback out of the dispatcher's b stack
 * and sets dispatcher.c to null if it holds that same callback. The callback then drops this
 * cancellable from its own list and runs its cancel hook.
 */
package unnamed;

/**
 * Removes a back callback registration from its dispatcher when cancelled.
 */
public final class OnBackPressedCancellable implements Cancellable {
    public final androidx.activity.a dispatcher;
    public final BackCallback callback;

    public OnBackPressedCancellable(androidx.activity.a dispatcher,
                                    BackCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        final androidx.activity.a dispatcher = this.dispatcher;
        final BackCallbackStack onBackPressedCallbacks = dispatcher.b;
        final BackCallback onBackPressedCallback = this.callback;
        onBackPressedCallbacks.remove(onBackPressedCallback);
        if (EqualityUtils.areEqual(dispatcher.c, onBackPressedCallback)) {
            onBackPressedCallback.getClass();
            dispatcher.c = null;
        }
        onBackPressedCallback.getClass();
        onBackPressedCallback.cancellables.remove(this);
        final Callback2 onBackCancelled = onBackPressedCallback.cancelCallback;
        if (onBackCancelled != null) {
            onBackCancelled.invoke();
        }
        // Clearing the hook after running it means a repeated cancel does not invoke it again.
        onBackPressedCallback.cancelCallback = null;
    }
}
