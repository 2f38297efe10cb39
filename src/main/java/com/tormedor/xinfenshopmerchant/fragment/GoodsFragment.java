/*
 * Runs the merchant's goods screen. The first onCreateView wires the views and asynchronously
 * loads categories and goods into categories and allGoods, through callbacks that receive the
 * fragment. refreshCategoryTabs builds a "全部" tab plus one tab per enabled category.
 * refreshGoodsList maps selectedTabIndex back to a category by counting enabled categories the
 * same way, so the two methods must keep that rule in step. Batch actions update the adapter's
 * selected goods, send one status request and redraw. The goods and category dialogs pass their
 * inputs to listener objects, and the goods dialog resets goodsImgUrl and qrCodeUrl each time it
 * opens.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.adapter.GoodsAdapter;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.HostSetting;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BatchCheckedListener;
import unnamed.CategorySaveClickListener;
import unnamed.DetailImageClickListener;
import unnamed.DialogDismissListener;
import unnamed.GoodsLoadCallback;
import unnamed.GoodsSaveClickListener;
import unnamed.GoodsSortComparator;
import unnamed.ImagePickClickListener;
import unnamed.ImagePickerController;
import unnamed.MultiTypeAdapter;
import unnamed.TabClickListener;
import unnamed.TabSelectedListener;
import unnamed.ActivityUiHelper;

public class GoodsFragment extends Fragment {
    /**
     * 0 means the "全部" tab, and a value n of 1 or more means the n-th enabled category, as
     * resolved in refreshGoodsList. refreshCategoryTabs resets it to 0.
     */
    public int selectedTabIndex = 0;
    public TextView tvBatchStock;
    public TextView tvBatchManage;
    /**
     * showGoodsDialog resets this each time it opens, to the edited goods' image or to empty for a
     * new goods.
     */
    public String goodsImgUrl = "";
    /**
     * Reset by showGoodsDialog in the same way, from the edited goods' QR code.
     */
    public String qrCodeUrl = "";
    /**
     * Replaced by a new list on every refreshGoodsList and handed to the adapter, so it is the
     * list the adapter currently shows.
     */
    public ArrayList<GoodsBean> filteredGoods;
    public LinearLayout layoutEmpty;
    public ImagePickerController imagePicker;
    public TextView tvCategoryManage;
    public RecyclerView rvGoods;
    public CheckBox cbSelectAll;
    public TabLayout tabCategory;
    public TextView tvAddGoods;
    public TextView tvBatchOffSale;
    public Context context;
    public View rootView;
    public LinearLayout layoutBatchBar;
    /**
     * Every loaded goods item, unfiltered. refreshGoodsList and updateCategoryGoodsCount both read
     * from it.
     */
    public ArrayList<GoodsBean> allGoods;
    public GoodsAdapter goodsAdapter;
    public TextView tvBatchOnSale;
    /**
     * Raw list of CategoryBean items, cast on every read. Its order sets both the tab order and
     * the spinner positions in showGoodsDialog.
     */
    public ArrayList categories;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // imagePicker is null until assigned, and results that arrive before then are ignored
        // rather than dereferenced.
        if (this.imagePicker != null) {
            this.imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the data requested only on the first call. Later calls return
        // the same cached view, with its listeners and data intact.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_goods, container, false);
            this.context = this.getContext();
            View appBar = this.rootView.findViewById(R.id.app_bar_layout);
            ActivityUiHelper.fitStatusBar(appBar, this.context);
            this.tvAddGoods = this.rootView.findViewById(R.id.tv_add_goods);
            this.tvCategoryManage = this.rootView.findViewById(R.id.tv_category_manage);
            this.tvBatchManage = this.rootView.findViewById(R.id.tv_batch_manage);
            this.layoutBatchBar = this.rootView.findViewById(R.id.layout_batch_bar);
            this.cbSelectAll = this.rootView.findViewById(R.id.cb_select_all);
            this.tvBatchOnSale = this.rootView.findViewById(R.id.tv_batch_on_sale);
            this.tvBatchOffSale = this.rootView.findViewById(R.id.tv_batch_off_sale);
            this.tvBatchStock = this.rootView.findViewById(R.id.tv_batch_stock);
            this.tabCategory = this.rootView.findViewById(R.id.tab_category);
            this.rvGoods = this.rootView.findViewById(R.id.rv_goods);
            this.rvGoods.setLayoutManager(new LinearLayoutManager(this.context));
            this.goodsAdapter = new GoodsAdapter(this.context);
            this.rvGoods.setAdapter(this.goodsAdapter);
            this.layoutEmpty = this.rootView.findViewById(R.id.layout_empty);
            // One TabClickListener type serves six views here, told apart only by the integer
            // passed with the fragment.
            this.tvAddGoods.setOnClickListener(new TabClickListener(this, 0));
            this.tvCategoryManage.setOnClickListener(new TabClickListener(this, 1));
            this.tvBatchManage.setOnClickListener(new TabClickListener(this, 2));
            this.cbSelectAll.setOnCheckedChangeListener(new BatchCheckedListener(1, this));
            this.tvBatchOnSale.setOnClickListener(new TabClickListener(this, 3));
            this.tvBatchOffSale.setOnClickListener(new TabClickListener(this, 4));
            this.tvBatchStock.setOnClickListener(new TabClickListener(this, 5));
            this.tabCategory.addOnTabSelectedListener(new TabSelectedListener(1, this));
            // Adapter item actions and the two load callbacks below share GoodsLoadCallback, again
            // told apart by the integer.
            this.goodsAdapter.setOnGoodsActionListener(new GoodsLoadCallback(this, 0));
            // Both lists exist before any request is sent, so the failure branches and later
            // refreshes never see them null.
            this.categories = new ArrayList();
            this.allGoods = new ArrayList();

            try {
                // The two requests are enqueued one after the other, and their callbacks may
                // arrive in either order.
                RetrofitClient.getApiService().getCategoryList().enqueue(new GoodsLoadCallback(this, 1));
            } catch (Exception e) {
                // Only a throw while building or enqueuing the call lands here. The tabs and list
                // are then drawn from an empty category list.
                this.categories.clear();
                Toast.makeText(this.getContext(), "分类加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                this.refreshCategoryTabs();
                this.refreshGoodsList();
            }

            try {
                // The goods load is sent even when the category load failed, so the list can still
                // fill under the "全部" tab.
                RetrofitClient.getApiService().getGoodsList("", "", -1, 1, 100).enqueue(new GoodsLoadCallback(this, 2));
            } catch (Exception e) {
                // A synchronous failure leaves allGoods empty, so the empty layout is shown.
                this.allGoods.clear();
                Toast.makeText(this.getContext(), "商品加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                this.refreshGoodsList();
            }
        }

        return this.rootView;
    }

    /**
     * Static, so it takes the fragment explicitly. With three categories it sends three
     * updateCategory requests carrying sorts 1, 2 and 3; with none it sends nothing.
     */
    public static void saveCategorySort(GoodsFragment fragment) {
        ApiService apiService = RetrofitClient.getApiService();

        // the sort value sent (and kept on the bean) for each category is its 1-based position
        for (int i = 0; i < fragment.categories.size(); ++i) {
            CategoryBean category = (CategoryBean) fragment.categories.get(i);
            // The bean's sort changes at once, before any response arrives, and the requests are
            // not awaited.
            category.setSort(i + 1);
            // The name and the enabled flag (as 1 or 0) are resent unchanged along with the new
            // sort.
            apiService.updateCategory(category.getCategoryId(), category.getCategoryName(), i + 1,
                    category.isEnabled() ? 1 : 0).enqueue(new ApiCallback(22));
        }
    }

    /**
     * With nothing selected only a hint is shown; otherwise every selected bean gets the flag, the
     * list is redrawn, and three on-sale items give "已批量上架3个商品". One goods/batch_status request
     * carries the ids; if it is refused the list is reloaded.
     */
    public final void batchSetOnSale(boolean onSale) {
        List<GoodsBean> selected = this.goodsAdapter.getSelectedGoods();
        if (selected.isEmpty()) {
            Toast.makeText(this.context, "请先选择商品", Toast.LENGTH_SHORT).show();
        } else {
            StringBuilder ids = new StringBuilder();
            for (int i = 0, size = selected.size(); i < size; ++i) {
                selected.get(i).setOnSale(onSale);
                // Ids are comma-joined with no trailing comma: goods 12 and 15 give "12,15".
                ids.append(i > 0 ? "," : "").append(selected.get(i).getGoodsId());
            }

            RetrofitClient.getApiService().batchUpdateGoodsStatus(ids.toString(), onSale ? 1 : 0).enqueue(new GoodsLoadCallback(this, 3));

            // The list is redrawn straight after enqueueing, without waiting for the response, so
            // the new on-sale flags show at once.
            this.refreshGoodsList();
            Toast.makeText(this.context, new StringBuilder("已批量").append(onSale ? "上架" : "下架").append(selected.size()).append("个商品").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh list from allGoods for the current tab and sorts it with
     * GoodsSortComparator(3). It hands the list to the adapter, then shows either the list or the
     * empty layout depending on whether anything matched.
     */
    public final void refreshGoodsList() {
        this.filteredGoods = new ArrayList();

        if (this.selectedTabIndex == 0) {
            this.filteredGoods.addAll(this.allGoods);
        } else {
            // tab 0 is "all"; every other tab stands for an enabled category in list order
            int targetIndex = this.selectedTabIndex - 1;
            String categoryId = null;
            int enabledIndex = 0;

            // Disabled categories are skipped without being counted, mirroring
            // refreshCategoryTabs. With A (enabled), B (disabled) and C (enabled), tab 2 gives
            // targetIndex 1, B is passed over and C is chosen.
            for (int i = 0, size = this.categories.size(); i < size; ++i) {
                CategoryBean category = (CategoryBean) this.categories.get(i);
                if (category.isEnabled()) {
                    if (enabledIndex == targetIndex) {
                        categoryId = category.getCategoryId();
                        break;
                    }

                    ++enabledIndex;
                }
            }

            // If the tab index runs past the enabled categories, or the chosen category has a null
            // id, nothing is added and the empty layout shows. Goods with a null category id never
            // match.
            if (categoryId != null) {
                for (int i = 0, size = this.allGoods.size(); i < size; ++i) {
                    GoodsBean goods = this.allGoods.get(i);
                    if (categoryId.equals(goods.getCategoryId())) {
                        this.filteredGoods.add(goods);
                    }
                }
            }
        }

        Collections.sort(this.filteredGoods, new GoodsSortComparator(3));
        this.goodsAdapter.setData(this.filteredGoods);
        if (this.filteredGoods != null && !this.filteredGoods.isEmpty()) {
            this.layoutEmpty.setVisibility(View.GONE);
            this.rvGoods.setVisibility(View.VISIBLE);
        } else {
            this.layoutEmpty.setVisibility(View.VISIBLE);
            this.rvGoods.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tabs from scratch: "全部" first, then each enabled category in list order. This
     * matches the index rule in refreshGoodsList.
     */
    public final void refreshCategoryTabs() {
        this.tabCategory.removeAllTabs();
        TabLayout.Tab allTab = this.tabCategory.newTab();
        allTab.setText("全部");
        this.tabCategory.addTab(allTab);

        for (int i = 0, size = this.categories.size(); i < size; ++i) {
            CategoryBean category = (CategoryBean) this.categories.get(i);
            if (category.isEnabled()) {
                TabLayout.Tab tab = this.tabCategory.newTab();
                tab.setText(category.getCategoryName());
                this.tabCategory.addTab(tab);
            }
        }

        if (this.tabCategory.getTabCount() > 0) {
            // Selection returns to "全部" and selectedTabIndex is reset, so an old index cannot
            // point past a shrunken category list.
            this.tabCategory.getTabAt(0).select();
            this.selectedTabIndex = 0;
        }
    }

    /**
     * A null category opens an empty "新增分类" input, and a non-null one pre-fills its name. Saving
     * goes to CategorySaveClickListener with the input, edit flag, category and adapter. 取消 has no
     * listener and only closes the dialog.
     */
    public final void showCategoryDialog(CategoryBean category, MultiTypeAdapter adapter) {
        boolean isEdit = category != null;
        EditText input = new EditText(this.context);
        input.setHint("请输入分类名称");
        input.setPadding(40, 30, 40, 30);
        if (isEdit) {
            input.setText(category.getCategoryName());
        }

        new AlertDialog.Builder(this.context).setTitle(isEdit ? "编辑分类" : "新增分类").setView(input)
                .setPositiveButton("确定", new CategorySaveClickListener(this, input, isEdit, category, adapter))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Opens the goods editor: a null goods means a new item, otherwise its fields fill the form.
     * Image taps go to ImagePickClickListener and confirm goes to GoodsSaveClickListener, both
     * given the fragment.
     */
    public final void showGoodsDialog(GoodsBean goods) {
        boolean isEdit = goods != null;
        // The context may still be unset if this runs before onCreateView, so it is fetched again.
        // If it is still null, only a toast is shown.
        if (this.context == null) {
            this.context = this.getContext();
        }

        // An empty list here just leaves the category spinner empty.
        if (this.categories == null) {
            this.categories = new ArrayList();
        }

        Context dialogContext = this.context;
        if (dialogContext == null) {
            Toast.makeText(this.getActivity(), "页面未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            View dialogView = LayoutInflater.from(dialogContext).inflate(R.layout.dialog_goods_edit, null);
            AlertDialog dialog = new AlertDialog.Builder(this.context).setView(dialogView).create();
            TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
            ImageView ivGoodsImg = dialogView.findViewById(R.id.iv_goods_img);
            TextView tvUploadImg = dialogView.findViewById(R.id.tv_upload_img);
            View layoutUploadImg = dialogView.findViewById(R.id.layout_upload_img);
            EditText etGoodsName = dialogView.findViewById(R.id.et_goods_name);
            EditText etGoodsPrice = dialogView.findViewById(R.id.et_goods_price);
            EditText etGoodsStock = dialogView.findViewById(R.id.et_goods_stock);
            Spinner spinnerCategory = dialogView.findViewById(R.id.spinner_category);
            EditText etGoodsDesc = dialogView.findViewById(R.id.et_goods_desc);
            SwitchCompat switchOnSale = dialogView.findViewById(R.id.switch_on_sale);
            ImageView ivGoodsQr = dialogView.findViewById(R.id.iv_goods_qr);
            View layoutUploadQr = dialogView.findViewById(R.id.layout_upload_goods_qr);
            EditText etQrSecret = dialogView.findViewById(R.id.et_goods_qr_secret);
            TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
            TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);

            // Starts from the edited goods' QR path, or empty, so a new goods never inherits a
            // previous dialog's value.
            this.qrCodeUrl = isEdit && goods.getQrCode() != null ? goods.getQrCode() : "";
            tvTitle.setText(isEdit ? "编辑商品" : "新增商品");

            ArrayList categoryNames = new ArrayList();
            // Spinner position i is categories index i, disabled categories included, unlike the
            // tab list. Null names get a placeholder so every row has text.
            for (int i = 0, size = this.categories.size(); i < size; ++i) {
                String categoryName = ((CategoryBean) this.categories.get(i)).getCategoryName();
                if (categoryName == null) {
                    categoryName = "未命名分类";
                }

                categoryNames.add(categoryName);
            }

            ArrayAdapter spinnerAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, categoryNames);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCategory.setAdapter(spinnerAdapter);
            if (isEdit) {
                etGoodsName.setText(goods.getGoodsName());
                etGoodsPrice.setText(String.valueOf(goods.getPrice()));
                etGoodsStock.setText(String.valueOf(goods.getStock()));
                etGoodsDesc.setText(goods.getDescription());
                switchOnSale.setChecked(goods.isOnSale());

                for (int i = 0; i < this.categories.size(); ++i) {
                    // Objects.equals lets a null category id match a goods with no category. If
                    // nothing matches, the spinner keeps its first item.
                    if (java.util.Objects.equals(((CategoryBean) this.categories.get(i)).getCategoryId(), goods.getCategoryId())) {
                        spinnerCategory.setSelection(i);
                        break;
                    }
                }

                String goodsImg = goods.getGoodsImg();
                if (goodsImg != null && !goodsImg.isEmpty()) {
                    try {
                        // A path starting with http is loaded through Glide, and anything else is
                        // treated as a local URI. A throw from either falls back to the default
                        // image.
                        if (goodsImg.startsWith("http")) {
                            Glide.with(this.context).load(goodsImg).into(ivGoodsImg);
                        } else {
                            ivGoodsImg.setImageURI(Uri.parse(goodsImg));
                        }
                    } catch (Exception e) {
                        ivGoodsImg.setImageResource(R.drawable.ic_default_avatar);
                    }
                }

                if (goods.getQrSecret() != null && !goods.getQrSecret().isEmpty()) {
                    etQrSecret.setText(goods.getQrSecret());
                }

                if (goods.getQrCode() != null && !goods.getQrCode().isEmpty()) {
                    String qrCode = goods.getQrCode();
                    // A QR path not starting with http is joined to a fixed base and passed
                    // through HostSetting.url before loading.
                    String qrUrl = !qrCode.startsWith("http") ? HostSetting.url("https://merchant.example".concat(qrCode)) : qrCode;
                    Glide.with(this.context).load(qrUrl).into(ivGoodsQr);
                }
            }

            // Same reset rule as qrCodeUrl above.
            this.goodsImgUrl = isEdit && goods.getGoodsImg() != null ? goods.getGoodsImg() : "";

            // One listener object serves the image, its upload area and its text. The QR area gets
            // a second instance, built with 1 instead of 0.
            ImagePickClickListener goodsImgListener = new ImagePickClickListener(this, ivGoodsImg, 0);
            layoutUploadImg.setOnClickListener(goodsImgListener);
            layoutUploadQr.setOnClickListener(new ImagePickClickListener(this, ivGoodsQr, 1));
            ivGoodsImg.setOnClickListener(goodsImgListener);
            tvUploadImg.setOnClickListener(goodsImgListener);
            LinearLayout llDetailImages = dialogView.findViewById(R.id.ll_detail_images);
            EditText etDetailIntro = dialogView.findViewById(R.id.et_detail_intro);

            ArrayList<String> detailImages = new ArrayList<>();
            // index holder shared with the detail image click listeners
            int[] currentIndex = new int[1];
            if (isEdit && goods.getDetailImages() != null) {
                for (String image : goods.getDetailImages()) {
                    // Null or empty entries are dropped, so the saved images are packed into the
                    // first slots.
                    if (image != null && !image.isEmpty()) {
                        detailImages.add(image);
                    }
                }
            }

            if (isEdit && goods.getDetailIntro() != null) {
                etDetailIntro.setText(goods.getDetailIntro());
            }

            // always five slots; empty strings mark free slots
            while (detailImages.size() < 5) {
                detailImages.add("");
            }

            ArrayList imageViews = new ArrayList();

            // Only five views are built. If the goods held more than five non-empty images, the
            // extras stay in detailImages but get no view.
            for (int i = 0; i < 5; ++i) {
                ImageView imageView = new ImageView(this.context);
                // 72 dp converted to pixels: at density 3.0 each square is 216 px, with a 24 px
                // right margin.
                int size = (int) (this.context.getResources().getDisplayMetrics().density * 72.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, 0, (int) (this.context.getResources().getDisplayMetrics().density * 8.0F), 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(-986896);
                String image = detailImages.get(i);
                if (image != null && !image.isEmpty()) {
                    // Relative paths get the same base and HostSetting.url treatment as the QR
                    // code.
                    if (!image.startsWith("http")) {
                        image = HostSetting.url("https://merchant.example".concat(image));
                    }

                    Glide.with(this.context).load(image).placeholder(R.drawable.ic_default_avatar).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.ic_default_avatar);
                }

                // Each listener gets its slot index i, the shared index holder, the slot list and
                // the view list. imageViews is still filling here, but all five views are in it
                // before any tap can happen.
                imageView.setOnClickListener(new DetailImageClickListener(this, currentIndex, i, detailImages, imageViews));
                imageViews.add(imageView);
                llDetailImages.addView(imageView);
            }

            tvCancel.setOnClickListener(new DialogDismissListener(dialog, 0));
            // The confirm listener receives every form field, the edit flag, the original goods
            // (null when adding), the detail slot list and the dialog.
            tvConfirm.setOnClickListener(new GoodsSaveClickListener(this, etGoodsName, etGoodsPrice, etGoodsStock, etGoodsDesc,
                    spinnerCategory, isEdit, goods, switchOnSale, detailImages, etDetailIntro, etQrSecret, dialog));
            dialog.show();

            // The window is resized after show(): a 1080×2400 px screen gives 993×2040 px. If the
            // window is missing, the failure only prints a stack trace.
            try {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.height = (int) (this.context.getResources().getDisplayMetrics().heightPixels * 0.85);
                attributes.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.92);
                dialog.getWindow().setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts goods per category by matching ids: goods in c1, c1 and c2 give c1 = 2, c2 = 1 and 0
     * for any other category. Categories with a null id are skipped and keep their previous count.
     * The work grows with categories times goods.
     */
    public final void updateCategoryGoodsCount() {
        if (this.categories != null && this.allGoods != null) {
            for (int i = 0, size = this.categories.size(); i < size; ++i) {
                CategoryBean category = (CategoryBean) this.categories.get(i);
                String categoryId = category.getCategoryId();
                if (categoryId == null) {
                    continue;
                }

                int count = 0;
                for (int j = 0, goodsSize = this.allGoods.size(); j < goodsSize; ++j) {
                    if (categoryId.equals(this.allGoods.get(j).getCategoryId())) {
                        ++count;
                    }
                }

                category.setGoodsCount(count);
            }
        }
    }
}
