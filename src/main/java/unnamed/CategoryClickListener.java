/*
 * Turns a move-button click into CategoryListener.move, which is found through the adapter's
 * extra.
 */
package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.bean.CategoryBean;

/**
 * A category row's move buttons: kind 0 moves the category up, kind 1 down.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final CategoryBean category;
    public final int kind;

    /**
     * The position argument is not kept, because move looks up the category's index itself, so a
     * stale row position has no effect.
     */
    public CategoryClickListener(MultiTypeAdapter adapter, CategoryBean category, int position, int kind) {
        this.adapter = adapter;
        this.category = category;
        this.kind = kind;
    }

    /**
     * Any kind other than 0 moves the category one step down.
     */
    @Override
    public void onClick(View view) {
        ((CategoryListener) this.adapter.extra).move(this.category, this.kind == 0 ? -1 : 1);
    }
}
