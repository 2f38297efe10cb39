/*
 * Handles the goods tab's button clicks for one GoodsFragment, with the action fixed by kind at
 * construction. Kinds 0, 3 and 4 hand off directly to fragment methods. Kind 1 builds a category
 * dialog over a copy of the fragment's categories, and kind 2 toggles batch mode with its bar and
 * label. Any other kind asks for a stock number, writes it to each selected item and the list
 * locally, and then sends one batch request.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods tab's buttons: 0 add goods, 1 category manager, 2 batch mode on/off, 3 batch on sale,
 * 4 batch off sale, any other kind batch stock.
 */
public final class TabClickListener implements View.OnClickListener {
    public final GoodsFragment fragment;
    public final int kind;

    public TabClickListener(GoodsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GoodsFragment f = this.fragment;
        switch (this.kind) {
            case 0:
                f.showGoodsDialog(null);
                return;
            case 1: {
                // The dialog lists a copy of the categories; CategoryListener keeps both in step.
                f.updateCategoryGoodsCount();
                View dialogView = LayoutInflater.from(f.context).inflate(R.layout.dialog_category_manage, null);
                RecyclerView rvCategory = (RecyclerView) dialogView.findViewById(R.id.rv_category);
                rvCategory.setLayoutManager(new LinearLayoutManager(f.context));
                MultiTypeAdapter adapter = new MultiTypeAdapter(0);
                adapter.context = f.context;
                adapter.items = new ArrayList(f.categories);
                adapter.extra = new CategoryListener(f, adapter);
                rvCategory.setAdapter(adapter);
                // The add action receives this dialog's adapter, so a new category can reach the
                // open list.
                dialogView.findViewById(R.id.tv_add_category).setOnClickListener(v -> f.showCategoryDialog(null, adapter));
                new AlertDialog.Builder(f.context).setTitle("分类管理").setView(dialogView).setNegativeButton("关闭", null).show();
                return;
            }
            case 2: {
                // The new state is the opposite of the adapter's current one. Leaving batch mode
                // also unchecks select-all.
                boolean on = !f.goodsAdapter.isBatchMode();
                f.goodsAdapter.setBatchMode(on);
                f.layoutBatchBar.setVisibility(on ? View.VISIBLE : View.GONE);
                f.tvBatchManage.setText(on ? "完成" : "批量管理");
                if (!on) {
                    f.cbSelectAll.setChecked(false);
                }
                return;
            }
            case 3:
                f.batchSetOnSale(true);
                return;
            case 4:
                f.batchSetOnSale(false);
                return;
            default: {
                // This list is the one the confirm handler later updates and counts in its toast.
                List selected = f.goodsAdapter.getSelectedGoods();
                if (selected.isEmpty()) {
                    Toast.makeText(f.context, "请先选择商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText input = new EditText(f.context);
                // The number keyboard still allows an empty or too-long entry. parseInt rejects
                // both, which leads to the error toast.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setHint("请输入库存");
                new AlertDialog.Builder(f.context).setTitle("批量修改库存").setView(input).setPositiveButton("确定", (dialog, which) -> {
                    int stock;
                    try {
                        stock = Integer.parseInt(TextUtil.textOf(input));
                    } catch (NumberFormatException e) {
                        Toast.makeText(f.context, "请输入正确的库存", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Ids are comma-joined in selection order, with no leading comma. Example: ids
                    // 7, 9 and 12 give "7,9,12".
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0, size = selected.size(); i < size; ++i) {
                        ((GoodsBean) selected.get(i)).setStock(stock);
                        ids.append(i > 0 ? "," : "").append(((GoodsBean) selected.get(i)).getGoodsId());
                    }
                    // The list is refreshed from the local change before the server answers.
                    f.refreshGoodsList();
                    // A refused change reloads the list from the server (GoodsLoadCallback kind 3).
                    RetrofitClient.getApiService().batchUpdateStock(ids.toString(), stock).enqueue(new GoodsLoadCallback(f, 3));
                    Toast.makeText(f.context, "已批量修改" + selected.size() + "个商品的库存", Toast.LENGTH_SHORT).show();
                }).setNegativeButton("取消", null).show();
            }
        }
    }
}
