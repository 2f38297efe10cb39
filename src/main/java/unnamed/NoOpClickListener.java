package unnamed;

import android.view.View;

/**
 * For rows whose action the app does not offer (binding a phone on the account screen): a tap
 * does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
