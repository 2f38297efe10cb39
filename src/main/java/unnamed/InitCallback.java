package unnamed;

import android.util.Log;

/**
 * Result of the voice engine start in MerchantApplication (kind 0, the only one). A failure only
 * leaves announcements silent (NotificationHelper still vibrates), so both outcomes are logged.
 */
public final class InitCallback implements NotificationHelper.VoiceInitCallback {
    public InitCallback(int kind) {
    }

    @Override
    public void onSuccess() {
        Log.d("MerchantApplication", "voice ready");
    }

    @Override
    public void onFailed(String reason) {
        Log.w("MerchantApplication", "voice unavailable: " + reason);
    }
}
