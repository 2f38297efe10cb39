/*
 * Runs the order fragment's search on any editor action, whatever the action id or key event, and
 * returns true so the action counts as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final OrderFragment fragment;

    public SearchEditorListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.search();
        return true;
    }
}
