package unnamed;

import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Sits in the category dialog's MultiTypeAdapter (its extra) and links the rows to the
 * goods fragment, whose categories list the dialog shows a copy of.
 */
public final class CategoryListener {
    public final GoodsFragment fragment;
    public final MultiTypeAdapter adapter;

    public CategoryListener(GoodsFragment fragment, MultiTypeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /** Swaps the category with its neighbour (step -1 up, +1 down) and saves the new order. */
    public void move(CategoryBean category, int step) {
        ArrayList categories = this.fragment.categories;
        int from = categories.indexOf(category);
        if (from < 0 || from + step < 0 || from + step >= categories.size()) {
            return;
        }
        Collections.swap(categories, from, from + step);
        GoodsFragment.saveCategorySort(this.fragment);
        this.adapter.setItems(new ArrayList(categories));
        this.fragment.refreshCategoryTabs();
    }

    /** The answer is handled by MultiTypeHolder kind 12. */
    public void delete(CategoryBean category) {
        RetrofitClient.getApiService().deleteCategory(category.getCategoryId()).enqueue(new MultiTypeHolder(this, category, this.adapter, 12, false));
    }
}
