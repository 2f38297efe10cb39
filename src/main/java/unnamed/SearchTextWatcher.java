package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

/**
 * Clearing the search field clears the search at once; other input waits for the search button.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final OrderFragment fragment;

    public SearchTextWatcher(int kind, OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            fragment.search();
        }
    }
}
