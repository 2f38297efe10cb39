package unnamed;

import android.widget.CompoundButton;

import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

/**
 * The batch bar's "select all" box: checks or clears every row of the goods list. The int is
 * the listener kind (1, the only one built).
 */
public final class BatchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final GoodsFragment fragment;

    public BatchCheckedListener(int kind, GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.fragment.goodsAdapter.selectAll(checked);
    }
}
