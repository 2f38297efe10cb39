/*
 * Sends a row's rename or delete click to the CategoryListener held as the adapter's extra.
 */
package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.bean.CategoryBean;

/**
 * A category row's text buttons: kind 0 renames the category, kind 1 deletes it.
 */
public final class CategoryEditListener implements View.OnClickListener {
    public final MultiTypeAdapter adapter;
    public final CategoryBean category;
    public final int kind;

    /**
     * The position argument is ignored, because the category object itself identifies the row.
     */
    public CategoryEditListener(MultiTypeAdapter adapter, CategoryBean category, int position, int kind) {
        this.adapter = adapter;
        this.category = category;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CategoryListener listener = (CategoryListener) this.adapter.extra;
        // Rename reopens the fragment's category dialog with this category and the same adapter;
        // any other kind deletes at once, with no confirmation.
        if (this.kind == 0) {
            listener.fragment.showCategoryDialog(this.category, this.adapter);
        } else {
            listener.delete(this.category);
        }
    }
}
