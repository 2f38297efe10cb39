package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;

/**
 * OrderFragment's filter bar: 0 runs the search, 1 today, 2 the last 7 days, 3 the custom range.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final OrderFragment fragment;
    public final int kind;

    public FilterClickListener(OrderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            fragment.search();
        } else {
            fragment.setDateFilter(kind - 1);
        }
    }
}
