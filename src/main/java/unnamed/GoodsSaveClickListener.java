/*
 * Validates the goods form of a dialog and saves it. It either creates a new GoodsBean or writes
 * the form back into an existing one, then sends it through the Retrofit api service. Checks run
 * in a fixed order and stop at the first failure with a toast, leaving the dialog open. The
 * fragment supplies the category list, the uploaded main image and QR code urls, and the lists
 * that get refreshed. If building or enqueuing the request throws, the change is applied locally
 * and the dialog is dismissed directly.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Iterator;

public final class GoodsSaveClickListener implements View.OnClickListener {
    public final GoodsFragment fragment;
    public final EditText nameEdit;
    public final EditText priceEdit;
    public final EditText stockEdit;
    public final EditText descriptionEdit;
    public final Spinner categorySpinner;
    /**
     * Chooses between updating existing goods and creating a new record; when true, goods must be
     * non-null because it is written to directly.
     */
    public final boolean isEdit;
    public final GoodsBean goods;
    public final SwitchCompat onSaleSwitch;
    /**
     * Raw list of detail image urls from the form; null and empty entries are dropped when saving.
     */
    public final ArrayList detailImages;
    public final EditText detailIntroEdit;
    public final EditText qrSecretEdit;
    public final AlertDialog dialog;

    public GoodsSaveClickListener(GoodsFragment goodsFragment, EditText nameEdit, EditText priceEdit, EditText stockEdit, EditText descriptionEdit, Spinner spinner, boolean isEdit, GoodsBean goodsBean, SwitchCompat switchCompat, ArrayList detailImages, EditText detailIntroEdit, EditText qrSecretEdit, AlertDialog alertDialog) {
        this.fragment = goodsFragment;
        this.nameEdit = nameEdit;
        this.priceEdit = priceEdit;
        this.stockEdit = stockEdit;
        this.descriptionEdit = descriptionEdit;
        this.categorySpinner = spinner;
        this.isEdit = isEdit;
        this.goods = goodsBean;
        this.onSaleSwitch = switchCompat;
        this.detailImages = detailImages;
        this.detailIntroEdit = detailIntroEdit;
        this.qrSecretEdit = qrSecretEdit;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        GoodsFragment goodsFragment = this.fragment;
        GoodsBean goodsBean = this.goods;
        SwitchCompat switchCompat = this.onSaleSwitch;
        AlertDialog alertDialog = this.dialog;
        String name = TextUtil.textOf(nameEdit);
        String price = TextUtil.textOf(priceEdit);
        String stock = TextUtil.textOf(stockEdit);
        String description = TextUtil.textOf(descriptionEdit);
        int selectedItemPosition = categorySpinner.getSelectedItemPosition();
        // Empty checks run first, in this order, so only the first missing field is reported. A
        // spinner position of -1 (no selection), or one past the end of the category list, fails
        // the category check.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(goodsFragment.context, "请输入商品名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(price)) {
            Toast.makeText(goodsFragment.context, "请输入商品价格", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(stock)) {
            Toast.makeText(goodsFragment.context, "请输入库存", Toast.LENGTH_SHORT).show();
        } else if (selectedItemPosition < 0 || selectedItemPosition >= goodsFragment.categories.size()) {
            Toast.makeText(goodsFragment.context, "请选择分类", Toast.LENGTH_SHORT).show();
        } else {
            double priceValue;
            int stockValue;
            // Both values are parsed in one block, so either failing shows one combined message
            // and returns. Stock must be a whole number: "3.5" fails, while a price of "9.9"
            // passes.
            try {
                priceValue = Double.parseDouble(price);
                stockValue = Integer.parseInt(stock);
            } catch (NumberFormatException e) {
                Toast.makeText(goodsFragment.context, "请输入正确的价格和库存", Toast.LENGTH_SHORT).show();
                return;
            }
            // The range check above guarantees this index exists in the category list.
            CategoryBean categoryBean = (CategoryBean) goodsFragment.categories.get(selectedItemPosition);
            if (!isEdit) {
                GoodsBean newGoods = new GoodsBean();
                // The id is built locally as "g_" followed by the current millisecond clock value.
                newGoods.setGoodsId("g_" + System.currentTimeMillis());
                newGoods.setGoodsName(name);
                newGoods.setPrice(priceValue);
                newGoods.setStock(stockValue);
                newGoods.setDescription(description);
                newGoods.setOnSale(switchCompat.isChecked());
                newGoods.setCategoryId(categoryBean.getCategoryId());
                newGoods.setCategoryName(categoryBean.getCategoryName());
                // Always copied, even when no main image was uploaded, unlike the edit branch.
                newGoods.setGoodsImg(goodsFragment.goodsImgUrl);
                // Keeps only non-null, non-empty urls in their original order; e.g. ["a", "",
                // null, "b"] becomes ["a", "b"].
                ArrayList images = new ArrayList();
                Iterator it = detailImages.iterator();
                while (it.hasNext()) {
                    String image = (String) it.next();
                    if (image != null && !image.isEmpty()) {
                        images.add(image);
                    }
                }
                newGoods.setDetailImages(images);
                // Intro and secret are trimmed here, while the earlier fields are read through
                // TextUtil.textOf.
                newGoods.setDetailIntro(detailIntroEdit.getText().toString().trim());
                newGoods.setQrCode(goodsFragment.qrCodeUrl);
                newGoods.setQrSecret(qrSecretEdit.getText().toString().trim());
                try {
                    // The callback receives the new bean and the dialog, along with the constant
                    // 11 and false.
                    RetrofitClient.getApiService().addGoods(newGoods).enqueue(new MultiTypeHolder(goodsFragment, newGoods, alertDialog, 11, false));
                } catch (Exception e) {
                    // Reached only when getting the service or enqueuing throws. The goods are
                    // then added to the local list, category counts are recomputed and the list is
                    // redrawn.
                    goodsFragment.allGoods.add(newGoods);
                    goodsFragment.updateCategoryGoodsCount();
                    goodsFragment.refreshGoodsList();
                    Toast.makeText(goodsFragment.context, "商品已添加", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            } else {
                // The existing bean is changed in place before any request is made, so these
                // values stay set whatever the server call's outcome.
                goodsBean.setGoodsName(name);
                goodsBean.setPrice(priceValue);
                goodsBean.setStock(stockValue);
                goodsBean.setDescription(description);
                goodsBean.setOnSale(switchCompat.isChecked());
                goodsBean.setCategoryId(categoryBean.getCategoryId());
                goodsBean.setCategoryName(categoryBean.getCategoryName());
                // An empty upload url keeps the current main image instead of clearing it.
                if (!TextUtils.isEmpty(goodsFragment.goodsImgUrl)) {
                    goodsBean.setGoodsImg(goodsFragment.goodsImgUrl);
                }
                ArrayList images = new ArrayList();
                Iterator it = detailImages.iterator();
                while (it.hasNext()) {
                    String image = (String) it.next();
                    if (image != null && !image.isEmpty()) {
                        images.add(image);
                    }
                }
                goodsBean.setDetailImages(images);
                goodsBean.setDetailIntro(detailIntroEdit.getText().toString().trim());
                goodsBean.setQrCode(goodsFragment.qrCodeUrl);
                goodsBean.setQrSecret(qrSecretEdit.getText().toString().trim());
                try {
                    // The update is keyed by the bean's existing goods id; GoodsWriteCallback gets
                    // the dialog, the constant 25 and false.
                    RetrofitClient.getApiService().updateGoods(goodsBean.getGoodsId(), goodsBean).enqueue(new GoodsWriteCallback(goodsFragment, alertDialog, 25, false));
                } catch (Exception e) {
                    // Unlike the add fallback, no bean is added and category counts are not
                    // recomputed; the list is only redrawn.
                    goodsFragment.refreshGoodsList();
                    Toast.makeText(goodsFragment.context, "商品已更新", Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }
        }
    }
}
