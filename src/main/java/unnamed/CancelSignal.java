/*
 * Stores one cancel listener. Setting it waits until busy is cleared, does nothing if the same
 * listener is set again, and runs a newly set listener at once if cancellation has already
 * happened.
 */
package unnamed;

public final class CancelSignal {
    public boolean canceled;
    public CancelCallback listener;
    public boolean busy;

    public final void setOnCancelListener(CancelCallback cancelCallback) {
        boolean wasCanceled;
        synchronized (this) {
            while (this.busy) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            if (this.listener != cancelCallback) {
                this.listener = cancelCallback;
                wasCanceled = this.canceled;
            } else {
                return;
            }
        }
        // Runs outside the synchronized block, so the callback does not hold this object's
        // monitor.
        if (wasCanceled) {
            cancelCallback.onCancel();
        }
    }
}
