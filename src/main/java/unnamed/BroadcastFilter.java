/*
 * Forwards both constructor arguments unchanged to CancellableTask and adds nothing else.
 */
package unnamed;

public final class BroadcastFilter extends CancellableTask {

    public BroadcastFilter(CancelTarget receiverList, CancelSignal filter) {
        super(receiverList,filter);
    }

}
