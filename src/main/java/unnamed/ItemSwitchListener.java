/*
 * Handles the on/off switch in two kinds of list row. Kind 0 toggles a category's enabled flag,
 * and any other kind toggles a goods item's on-sale flag. Each path first updates the bean and the
 * row's look. Then, only when the owning adapter has a listener, it sends the new state to the
 * server as 1 or 0 through an asynchronous Retrofit call.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.adapter.CategoryAdapter.CategoryViewHolder;
import com.tormedor.xinfenshopmerchant.adapter.GoodsAdapter;
import com.tormedor.xinfenshopmerchant.adapter.GoodsAdapter.GoodsViewHolder;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.io.Serializable;

public final class ItemSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged. It also fixes which concrete adapter, bean and holder
     * types the casts there expect.
     */
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter owner;
    public final Serializable item;

    public ItemSwitchListener(RecyclerView.Adapter owner, Serializable item, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                // These casts assume the listener was built with the matching adapter, bean and
                // holder. A mismatch throws ClassCastException.
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                CategoryBean categoryBean = (CategoryBean) item;
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                categoryBean.setEnabled(isChecked);
                // A disabled row is dimmed to half opacity, not hidden.
                categoryHolder.tvCategoryName.setAlpha(isChecked ? 1.0f : 0.5f);
                // The adapter's extra field holds the category listener. Without one, only the
                // bean and the view change and nothing is sent.
                CategoryListener categoryListener = (CategoryListener) multiTypeAdapter.extra;
                if (categoryListener != null) {
                    // The callback receives the listener, the bean and the new state so it can
                    // handle the server's reply.
                    RetrofitClient.getApiService().updateCategory(categoryBean.getCategoryId(), categoryBean.getCategoryName(), categoryBean.getSort(), isChecked ? 1 : 0).enqueue(new CategoryUpdateCallback(categoryListener, categoryBean, isChecked));
                    return;
                }
                return;
            default:
                GoodsAdapter goodsAdapter = (GoodsAdapter) owner;
                GoodsBean goodsBean = (GoodsBean) item;
                GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
                goodsBean.setOnSale(isChecked);
                // The label text and its colour follow the switch: the success colour when on
                // sale, the tertiary text colour when off.
                goodsViewHolder.tvSwitchText.setText(isChecked ? "上架" : "下架");
                TextView textView = goodsViewHolder.tvSwitchText;
                Context context = compoundButton.getContext();
                textView.setTextColor(isChecked ? context.getResources().getColor(R.color.success_color) : context.getResources().getColor(R.color.text_tertiary));
                goodsViewHolder.tvGoodsName.setAlpha(isChecked ? 1.0f : 0.5f);
                GoodsLoadCallback goodsLoadCallback = (GoodsLoadCallback) goodsAdapter.mListener;
                if (goodsLoadCallback != null) {
                    GoodsFragment goodsFragment = goodsLoadCallback.fragment;
                    goodsBean.setOnSale(isChecked);
                    // enqueue returns at once and runs the request asynchronously. This catch
                    // therefore sees only failures while building or queuing the call, and it then
                    // reloads the list from the fragment.
                    try {
                        RetrofitClient.getApiService().updateGoodsStatus(goodsBean.getGoodsId(), isChecked ? 1 : 0).enqueue(new ActionProviderCallback(6, goodsLoadCallback));
                    } catch (Exception unused) {
                        goodsFragment.refreshGoodsList();
                    }
                    // The toast appears right after queuing, before the server replies. It names
                    // the item and whether it was put on or taken off sale.
                    Toast.makeText(goodsFragment.context, goodsBean.getGoodsName() + (isChecked ? "已上架" : "已下架"), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
