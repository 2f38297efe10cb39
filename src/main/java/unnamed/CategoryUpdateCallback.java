/*
 * Holds the category and the value its switch was set to. A server refusal is routed into
 * onFailure, so a refusal and a network error share one rollback.
 */
package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a category's enable switch: success rebuilds the goods tabs; a refusal or a network
 * error puts the switch back.
 */
public final class CategoryUpdateCallback implements Callback {
    public final CategoryListener listener;
    public final CategoryBean category;
    public final boolean enabled;

    public CategoryUpdateCallback(CategoryListener listener, CategoryBean category, boolean enabled) {
        this.listener = listener;
        this.category = category;
        this.enabled = enabled;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
            this.listener.fragment.refreshCategoryTabs();
        } else {
            // A refusal becomes an Exception carrying the server message or the HTTP code, which
            // onFailure then shows in its toast.
            onFailure(call, new Exception(response.body() != null ? ((ApiResponse) response.body()).getMsg() : "HTTP " + response.code()));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Rolls back by inverting the requested value, e.g. a switch turned on (enabled true) is
        // set back to off.
        this.category.setEnabled(!this.enabled);
        // Rebinding from a fresh copy of the fragment's list redraws the switch in its restored
        // state.
        this.listener.adapter.setItems(new ArrayList(this.listener.fragment.categories));
        Toast.makeText(this.listener.fragment.context, "分类更新失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
