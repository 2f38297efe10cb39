/*
 * One Retrofit callback whose branch is chosen by kind: 11 adds a goods item to a GoodsFragment,
 * 12 deletes a category from it, and any other value finishes a WorkbenchFragment order action.
 * For 11, target, payload and helper are the fragment, the GoodsBean sent and the AlertDialog. For
 * 12 they are the CategoryListener, the CategoryBean and the category MultiTypeAdapter. Otherwise
 * they are the fragment, a success Runnable and the action label. The casts follow kind, so
 * mismatched objects throw ClassCastException when the call completes.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiTypeHolder implements Callback {
    public final int kind;
    public Object target;
    public Object payload;
    public Object helper;

    /**
     * b is ignored. It only separates this overload from the library one (now in
     * MultiTypeHolder.unbuilt.java), which takes payload first instead of target.
     */
    public MultiTypeHolder(final Object target, final Object payload, final Object helper, final int kind, final boolean b) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.helper = helper;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        switch (this.kind) {
            // On a network failure the add is still applied locally with the sent GoodsBean, and
            // the dialog closes, just as in the fallback in onResponse.
            case 11: {
                final GoodsFragment fragment = (GoodsFragment) this.target;
                fragment.allGoods.add((GoodsBean) this.payload);
                fragment.updateCategoryGoodsCount();
                fragment.refreshGoodsList();
                Toast.makeText(fragment.context, "\u5546\u54c1\u5df2\u6dfb\u52a0", Toast.LENGTH_SHORT).show();
                ((AlertDialog) this.helper).dismiss();
                break;
            }
            case 12: {
                // A delete failure only shows a toast with the throwable's message, and the
                // category stays in the list.
                Toast.makeText(((CategoryListener) this.target).fragment.context, "\u5220\u9664\u5931\u8d25\uff1a" + t.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            }
            // helper holds the action label that prefixes the failure text.
            default: {
                Toast.makeText(((WorkbenchFragment) this.target).context, ((String) this.helper).concat("\u5931\u8d25\uff1a\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.kind) {
            case 11: {
                final GoodsFragment fragment = (GoodsFragment) this.target;
                // The item returned by the server is added when the status, body and data are all
                // present. Otherwise the bean that was sent is added, so the add shows either way.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).getData() != null) {
                    fragment.allGoods.add((GoodsBean) ((ApiResponse) response.body()).getData());
                }
                else {
                    fragment.allGoods.add((GoodsBean) this.payload);
                }
                fragment.updateCategoryGoodsCount();
                fragment.refreshGoodsList();
                Toast.makeText(fragment.context, "\u5546\u54c1\u5df2\u6dfb\u52a0", Toast.LENGTH_SHORT).show();
                ((AlertDialog) this.helper).dismiss();
                break;
            }
            case 12: {
                final CategoryBean categoryBean = (CategoryBean) this.payload;
                final CategoryListener categoryListener = (CategoryListener) this.target;
                // Removal needs both HTTP success and the body's success flag, so a 200 with
                // success false goes to the else branch.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    final GoodsFragment fragment = categoryListener.fragment;
                    // List.remove matches by equals. It runs before the loop so that the first
                    // remaining category cannot be the deleted one.
                    fragment.categories.remove(categoryBean);
                    final String categoryId = categoryBean.getCategoryId();
                    if (categoryId != null) {
                        final ArrayList goodsList = fragment.allGoods;
                        if (goodsList != null) {
                            // Goods of the deleted category move to the first remaining category
                            for (int size = goodsList.size(), i = 0; i < size; ++i) {
                                final GoodsBean bean = (GoodsBean) goodsList.get(i);
                                // For example, with [B, C] left after removing A, each good with
                                // A's id gets B's id and name. If no category remains, or B's id
                                // is null, those goods keep A's id.
                                if (categoryId.equals(bean.getCategoryId()) && !fragment.categories.isEmpty()
                                        && ((CategoryBean) fragment.categories.get(0)).getCategoryId() != null) {
                                    bean.setCategoryId(((CategoryBean) fragment.categories.get(0)).getCategoryId());
                                    bean.setCategoryName(((CategoryBean) fragment.categories.get(0)).getCategoryName());
                                }
                            }
                        }
                    }
                    categoryListener.fragment.updateCategoryGoodsCount();
                    ((MultiTypeAdapter) this.helper).setItems(new ArrayList(fragment.categories));
                    fragment.refreshCategoryTabs();
                    fragment.refreshGoodsList();
                    Toast.makeText(fragment.context, "\u5206\u7c7b\u5df2\u5220\u9664", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(categoryListener.fragment.context, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                final WorkbenchFragment workbenchFragment = (WorkbenchFragment) this.target;
                // On success the payload Runnable runs first, then the orders reload and
                // OrderEventHub is notified, with no toast.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    ((Runnable) this.payload).run();
                    workbenchFragment.loadOrders();
                    OrderEventHub.notifyChanged();
                    break;
                }
                // The body's msg is used when present, otherwise the HTTP code. For example, a 500
                // with no body ends in "HTTP 500".
                final String msg = response.body() != null && ((ApiResponse) response.body()).getMsg() != null
                        ? ((ApiResponse) response.body()).getMsg() : "HTTP " + response.code();
                Toast.makeText(workbenchFragment.context, (String) this.helper + "\u5931\u8d25\uff1a" + msg, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
