/*
 * Adapts connectivity callbacks into NetworkStateRunnable posts on the handler from
 * MainThreadUtils, instead of handling them inline. Each post carries this callback, which gives
 * the runnable access to connectivityListener, and a flag: true when a network becomes available,
 * false when one is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityListener connectivityListener;

    public NetworkStateCallback(ConnectivityListener networkConnectivityListener) {
        super();
        this.connectivityListener = networkConnectivityListener;
    }

    @Override
    public final void onAvailable(Network network) {

        MainThreadUtils.getMainHandler().post(new NetworkStateRunnable(this, true));
    }

    @Override
    public final void onLost(Network network) {

        MainThreadUtils.getMainHandler().post(new NetworkStateRunnable(this, false));
    }
}
