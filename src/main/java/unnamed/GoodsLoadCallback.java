package unnamed;

import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 1 handles the category request; every other kind handles the goods request.
 */
public final class GoodsLoadCallback implements Callback {
    public final int kind;
    public final GoodsFragment fragment;

    public GoodsLoadCallback(GoodsFragment goodsFragment, int i) {
        this.kind = i;
        this.fragment = goodsFragment;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        int i = this.kind;
        GoodsFragment goodsFragment = this.fragment;
        // On failure the list is cleared so stale data is not shown. Categories drive the tabs as
        // well as the goods list, so both are refreshed. Toast duration 0 is LENGTH_SHORT.
        switch (i) {
            case 1:
                goodsFragment.categories.clear();
                Toast.makeText(goodsFragment.r(), "分类加载失败，请稍后重试", 0).show();
                goodsFragment.refreshCategoryTabs();
                goodsFragment.refreshGoodsList();
                return;
            default:
                goodsFragment.allGoods.clear();
                Toast.makeText(goodsFragment.r(), "商品加载失败，请稍后重试", 0).show();
                goodsFragment.refreshGoodsList();
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int i = this.kind;
        GoodsFragment goodsFragment = this.fragment;
        switch (i) {
            case 1:
                // Success requires all four: an HTTP success, a body, the API success flag and
                // non-null data. Anything else takes the same path as onFailure.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    // Clearing before adding makes a reload replace the list instead of appending
                    // to it.
                    goodsFragment.categories.clear();
                    // The data is cast to Collection; a payload of any other type throws
                    // ClassCastException here.
                    goodsFragment.categories.addAll((Collection) ((ApiResponse) response.body()).getData());
                    goodsFragment.refreshCategoryTabs();
                    goodsFragment.refreshGoodsList();
                    return;
                }
                goodsFragment.categories.clear();
                Toast.makeText(goodsFragment.r(), "分类加载失败，请稍后重试", 0).show();
                goodsFragment.refreshCategoryTabs();
                goodsFragment.refreshGoodsList();
                return;
            default:
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    goodsFragment.allGoods.clear();
                    goodsFragment.allGoods.addAll((Collection) ((ApiResponse) response.body()).getData());
                    goodsFragment.refreshGoodsList();
                    return;
                }
                goodsFragment.allGoods.clear();
                Toast.makeText(goodsFragment.r(), "商品加载失败，请稍后重试", 0).show();
                goodsFragment.refreshGoodsList();
                return;
        }
    }
}
