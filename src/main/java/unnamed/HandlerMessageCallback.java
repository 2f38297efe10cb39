/*
 * Routes Handler messages to one of two owners chosen by mode: mode 0 serves a MessageBus, and any
 * other mode serves a CollectionInfoBuilder.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class HandlerMessageCallback implements Handler.Callback {
    public final int mode;

    public final Object owner;

    public HandlerMessageCallback(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Returning true marks a message as handled; false lets the Handler's own handleMessage
        // run as well, as Handler.Callback defines.
        switch (mode) {
            case 0:
                MessageBus eventBus = (MessageBus) owner;
                int type = msg.what;

                // A what of 1 delivers the subscription in msg.obj and reports it handled. A what
                // of 2 clears it through the bus manager but still returns false.
                if (type == 1) {
                    eventBus.deliver((BusSubscription) msg.obj);
                    return true;
                } else if (type == 2) {
                    BusSubscription subscription = (BusSubscription) msg.obj;
                    eventBus.manager.clear(subscription);
                }
                return false;
            default:
                // Only what 0 is acted on; when msg.obj is non-null it leads to the log call.
                if (msg.what == 0) {
                    CollectionInfoBuilder builder = (CollectionInfoBuilder) owner;
                    if (msg.obj == null) {
                        synchronized (builder.lock) {
                            throw null;
                        }
                    }
                    Logger.log();
                }
                return false;
        }
    }
}
