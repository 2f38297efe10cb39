/*
 * Serves the goods screen both as its per-row action listener and as the Retrofit callback for its
 * requests, with kind choosing the branch. A successful load replaces the fragment's categories or
 * allGoods and redraws. An unsuccessful or empty answer is treated exactly like a network failure.
 * A failed batch change starts a fresh goods load whose answer goes to a new instance of kind 2.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.adapter.GoodsAdapter;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 0 is the goods rows' action listener; kind 1 handles the category request, kind 3 the
 * answer to a batch change, and every other kind the goods request.
 */
public final class GoodsLoadCallback implements Callback, GoodsAdapter.OnGoodsActionListener {
    public final int kind;
    public final GoodsFragment fragment;

    public GoodsLoadCallback(GoodsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onEdit(GoodsBean goods, int position) {
        this.fragment.showGoodsDialog(goods);
    }

    @Override
    public void onDelete(GoodsBean goods, int position) {
        // Deletion waits for confirmation: the positive button hands the goods bean to
        // DialogActionListener with ACT_GOODS_DELETE, and the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(this.fragment.context).setTitle("删除商品").setMessage("确定删除「" + goods.getGoodsName() + "」吗？")
                .setPositiveButton("删除", new DialogActionListener(this.fragment, DialogActionListener.ACT_GOODS_DELETE, goods))
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onSelectChange(GoodsBean goods, int position, boolean selected) {
        // The adapter already stored the choice on the bean; batch actions read it from there.
    }

    /** Kind 3: the list already shows the batch change; a refused one reloads the server's state. */
    private void reloadAfterBatch(boolean ok) {
        if (!ok) {
            Toast.makeText(this.fragment.context, "批量操作失败，已刷新列表", Toast.LENGTH_SHORT).show();
            // Kind 2 matches no case, so the reload's answer goes to the default goods branch,
            // which replaces allGoods with the server's list.
            RetrofitClient.getApiService().getGoodsList("", "", -1, 1, 100).enqueue(new GoodsLoadCallback(this.fragment, 2));
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        GoodsFragment goodsFragment = this.fragment;
        // On failure the list is cleared so stale data is not shown. Categories drive the tabs as
        // well as the goods list, so both are refreshed.
        switch (kind) {
            case 1:
                goodsFragment.categories.clear();
                Toast.makeText(goodsFragment.getContext(), "分类加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                goodsFragment.refreshCategoryTabs();
                goodsFragment.refreshGoodsList();
                return;
            case 3:
                reloadAfterBatch(false);
                return;
            default:
                goodsFragment.allGoods.clear();
                Toast.makeText(goodsFragment.getContext(), "商品加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                goodsFragment.refreshGoodsList();
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        GoodsFragment goodsFragment = this.fragment;
        switch (kind) {
            case 1:
                // All four checks must pass: HTTP success, a body, its isSuccess flag and non-null
                // data; a 200 answer whose isSuccess is false takes the failure path below.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    // Clearing before addAll replaces the list rather than appending to it, so
                    // repeated loads don't duplicate categories; the data must be a Collection or
                    // the cast throws.
                    goodsFragment.categories.clear();
                    goodsFragment.categories.addAll((Collection) ((ApiResponse) response.body()).getData());
                    goodsFragment.refreshCategoryTabs();
                    goodsFragment.refreshGoodsList();
                    return;
                }
                goodsFragment.categories.clear();
                Toast.makeText(goodsFragment.getContext(), "分类加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                goodsFragment.refreshCategoryTabs();
                goodsFragment.refreshGoodsList();
                return;
            case 3:
                // A batch change needs only HTTP success, a body and isSuccess true; its data is
                // never read.
                reloadAfterBatch(response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess());
                return;
            default:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    goodsFragment.allGoods.clear();
                    goodsFragment.allGoods.addAll((Collection) ((ApiResponse) response.body()).getData());
                    goodsFragment.refreshGoodsList();
                    return;
                }
                goodsFragment.allGoods.clear();
                Toast.makeText(goodsFragment.getContext(), "商品加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                goodsFragment.refreshGoodsList();
                return;
        }
    }
}
