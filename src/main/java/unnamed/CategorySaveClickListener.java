/*
 * One instance is both the dialog's OK listener and the callback of the request it enqueues, so
 * isEdit, category and input carry over from the click to the reply. On success the fragment's
 * lists change, the dialog's adapter gets a fresh copy and the category tabs are rebuilt.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * OK button of the category name dialog and the answer to its request: a new category is posted
 * to categories, a renamed one to categories/{id}/update; the local lists change only on success.
 */
public final class CategorySaveClickListener implements DialogInterface.OnClickListener, Callback {
    public final GoodsFragment fragment;
    public final EditText input;
    /**
     * True for a rename; for a new category, the category field is not read.
     */
    public final boolean isEdit;
    public final CategoryBean category;
    public final MultiTypeAdapter adapter;

    public CategorySaveClickListener(GoodsFragment fragment, EditText input, boolean isEdit, CategoryBean category, MultiTypeAdapter adapter) {
        this.fragment = fragment;
        this.input = input;
        this.isEdit = isEdit;
        this.category = category;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = TextUtil.textOf(this.input);
        // An empty name only shows a toast and sends no request.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this.fragment.context, "请输入分类名称", Toast.LENGTH_SHORT).show();
        } else if (this.isEdit) {
            // A rename sends the new name together with the category's current sort and its
            // enabled flag as 1 or 0.
            RetrofitClient.getApiService().updateCategory(this.category.getCategoryId(), name, this.category.getSort(), this.category.isEnabled() ? 1 : 0).enqueue(this);
        } else {
            // A new category's sort is one past the list size, e.g. 3 existing categories give
            // sort 4.
            RetrofitClient.getApiService().addCategory(name, this.fragment.categories.size() + 1).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ApiResponse body = (ApiResponse) response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess()) {
            // Shows the server message when there is a body, otherwise the HTTP code, e.g. "HTTP
            // 500".
            Toast.makeText(this.fragment.context, "分类保存失败：" + (body != null ? body.getMsg() : "HTTP " + response.code()), Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.isEdit) {
            // The name is read again from the field when the reply arrives, not saved at click
            // time.
            String name = TextUtil.textOf(this.input);
            this.category.setCategoryName(name);
            // Each goods item keeps its own copy of the category name, so every item whose
            // category id matches is renamed too.
            for (Object goods : this.fragment.allGoods) {
                if (this.category.getCategoryId().equals(((GoodsBean) goods).getCategoryId())) {
                    ((GoodsBean) goods).setCategoryName(name);
                }
            }
        } else {
            this.fragment.categories.add(body.getData());
        }
        this.adapter.setItems(new ArrayList(this.fragment.categories));
        this.fragment.refreshCategoryTabs();
        Toast.makeText(this.fragment.context, this.isEdit ? "分类已更新" : "分类已添加", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure leaves the categories and the goods unchanged.
        Toast.makeText(this.fragment.context, "分类保存失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
