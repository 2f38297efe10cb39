/*
 * Hosts the merchant app's five bottom-tab pages in one activity, keeping one fragment per tab in
 * a shared container and toggling them with hide and show rather than replacing them. onCreate
 * binds the tab views, lifts the tab bar above the system navigation bar and opens the workbench
 * tab. Each tab click goes through switchTab, which swaps fragments, recolours the tab bar and
 * re-applies tab visibility. currentTab is the shared state: it is the fragment tag used to find
 * the visible page, it decides what Back does, and it picks which fragment receives forwarded
 * activity results. updateTabVisibility runs on create, on every resume and after every switch, so
 * the order and goods tabs follow the shop's stored main category.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.MarketingFragment;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import unnamed.ActivityUiHelper;
import unnamed.MultiActionDialogListener;
import unnamed.DialogCancelListener;
import unnamed.ShopSession;
import unnamed.StatusBarHelper;

public class MerchantMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab has a clickable container, an icon and a label; switchTab tints the icon and label
     * of the selected tab and resets the rest.
     */
    public LinearLayout tabWorkbench, tabOrder, tabGoods, tabMarketing, tabMine;
    public ImageView iconWorkbench, iconOrder, iconGoods, iconMarketing, iconMine;
    public TextView labelWorkbench, labelOrder, labelGoods, labelMarketing, labelMine;

    /**
     * Cached fragment instances, created lazily by switchTab the first time their tab opens and
     * the FragmentManager holds no fragment under that tag.
     */
    public WorkbenchFragment workbenchFragment;
    public OrderFragment orderFragment;
    public GoodsFragment goodsFragment;
    public MarketingFragment marketingFragment;
    public MineFragment mineFragment;
    /**
     * Tag of the fragment now shown, and also its FragmentManager tag; it stays null until the
     * first switchTab call at the end of onCreate.
     */
    public String currentTab = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_main);

        // Registers this activity in the shared activity list held by ActivityUiHelper.
        ActivityUiHelper.activities.add(this);

        tabWorkbench = findViewById(R.id.tab_workbench);
        tabOrder = findViewById(R.id.tab_order);
        tabGoods = findViewById(R.id.tab_goods);
        tabMarketing = findViewById(R.id.tab_marketing);
        tabMine = findViewById(R.id.tab_mine);

        iconWorkbench = findViewById(R.id.iv_workbench);
        iconOrder = findViewById(R.id.iv_order);
        iconGoods = findViewById(R.id.iv_goods);
        iconMarketing = findViewById(R.id.iv_marketing);
        iconMine = findViewById(R.id.iv_mine);

        labelWorkbench = findViewById(R.id.tv_workbench);
        labelOrder = findViewById(R.id.tv_order);
        labelGoods = findViewById(R.id.tv_goods);
        labelMarketing = findViewById(R.id.tv_marketing);
        labelMine = findViewById(R.id.tv_mine);

        tabWorkbench.setOnClickListener(this);
        tabOrder.setOnClickListener(this);
        tabGoods.setOnClickListener(this);
        tabMarketing.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        // Applied once before the first switch; switchTab applies it again at its end.
        updateTabVisibility();

        // 适配全面屏底部导航栏，加上底部的 margin，让底栏自动顶在 NavigationBar 之上
        View bottomNav = findViewById(R.id.layout_bottom_nav);
        if (bottomNav != null) {
            // Looks up the platform's navigation bar height dimension by name. If the resource is
            // not found the identifier is 0 and the margin stays 0. For example, a 48 px height
            // gives the bar a bottom margin of 48 px.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // The cast requires the bar's parent to give it margin-aware layout params;
            // setLayoutParams is called again so the changed margin takes effect in a new layout
            // pass.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomNav.getLayoutParams();
            params.bottomMargin = navigationBarHeight;
            bottomNav.setLayoutParams(params);
        }
 
        // 默认选中工作台
        switchTab("workbench");
        StatusBarHelper.setLightStatusBar(this, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the shop category on every return to this screen, so a category change made
        // elsewhere shows or hides the order and goods tabs without recreating the activity.
        updateTabVisibility();
    }

    public final void updateTabVisibility() {
        String mainCat = ShopSession.getInstance(this).getShopMainCategory();
        // Tabs hide only when the stored main category exactly equals this literal. Calling equals
        // on the literal means a null category does not throw; it counts as no match, so both tabs
        // stay visible.
        boolean isWedding = "包席婚庆".equals(mainCat);

        // 婚庆类店铺隐藏“订单”和“商品”一级 Tab
        tabOrder.setVisibility(isWedding ? View.GONE : View.VISIBLE);
        tabGoods.setVisibility(isWedding ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container's view id to the tag switchTab expects; clicks from any other
        // view are ignored.
        int id = v.getId();
        if (id == R.id.tab_workbench) {
            switchTab("workbench");
        } else if (id == R.id.tab_order) {
            switchTab("order");
        } else if (id == R.id.tab_goods) {
            switchTab("goods");
        } else if (id == R.id.tab_marketing) {
            switchTab("marketing");
        } else if (id == R.id.tab_mine) {
            switchTab("mine");
        }
    }

    public final void switchTab(String tag) {
        // Tapping the already selected tab does nothing, so no empty transaction is committed and
        // the colours are not reset.
        if (tag.equals(currentTab)) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // 隐藏当前 Fragment
        Fragment currentFragment = fm.findFragmentByTag(currentTab);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // 显示或创建目标 Fragment
        Fragment targetFragment = fm.findFragmentByTag(tag);
        if (targetFragment == null) {
            switch (tag) {
                case "workbench":
                    if (workbenchFragment == null) workbenchFragment = new WorkbenchFragment();
                    targetFragment = workbenchFragment;
                    break;
                case "order":
                    if (orderFragment == null) orderFragment = new OrderFragment();
                    targetFragment = orderFragment;
                    break;
                case "goods":
                    if (goodsFragment == null) goodsFragment = new GoodsFragment();
                    targetFragment = goodsFragment;
                    break;
                case "marketing":
                    if (marketingFragment == null) marketingFragment = new MarketingFragment();
                    targetFragment = marketingFragment;
                    break;
                case "mine":
                    if (mineFragment == null) mineFragment = new MineFragment();
                    targetFragment = mineFragment;
                    break;
                default:
                    targetFragment = new WorkbenchFragment();
                    break;
            }
            // The fragment is added rather than replaced, so earlier tab fragments stay attached
            // in the container and only their visibility changes.
            transaction.add(R.id.fl_container, targetFragment, tag);
        } else {
            transaction.show(targetFragment);
        }

        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where a plain commit would throw. Such a transaction can be lost if that
        // saved state is restored.
        transaction.commitAllowingStateLoss();
        // Set only after the transaction is queued; the colour switch below, Back handling and the
        // next switch all rely on it naming the fragment just added or shown.
        currentTab = tag;

        // 重置所有 tab 状态
        iconWorkbench.setColorFilter(getResources().getColor(R.color.text_tertiary));
        iconOrder.setColorFilter(getResources().getColor(R.color.text_tertiary));
        iconGoods.setColorFilter(getResources().getColor(R.color.text_tertiary));
        iconMarketing.setColorFilter(getResources().getColor(R.color.text_tertiary));
        iconMine.setColorFilter(getResources().getColor(R.color.text_tertiary));

        labelWorkbench.setTextColor(getResources().getColor(R.color.text_tertiary));
        labelOrder.setTextColor(getResources().getColor(R.color.text_tertiary));
        labelGoods.setTextColor(getResources().getColor(R.color.text_tertiary));
        labelMarketing.setTextColor(getResources().getColor(R.color.text_tertiary));
        labelMine.setTextColor(getResources().getColor(R.color.text_tertiary));

        // 设置选中状态
        int selectedColor = getResources().getColor(R.color.orange_main);
        // Only the five known tags get the highlight; any other tag leaves every tab in the reset
        // colour.
        switch (currentTab) {
            case "workbench":
                iconWorkbench.setColorFilter(selectedColor);
                labelWorkbench.setTextColor(selectedColor);
                break;
            case "order":
                iconOrder.setColorFilter(selectedColor);
                labelOrder.setTextColor(selectedColor);
                break;
            case "goods":
                iconGoods.setColorFilter(selectedColor);
                labelGoods.setTextColor(selectedColor);
                break;
            case "marketing":
                iconMarketing.setColorFilter(selectedColor);
                labelMarketing.setTextColor(selectedColor);
                break;
            case "mine":
                iconMine.setColorFilter(selectedColor);
                labelMine.setTextColor(selectedColor);
                break;
        }
        // Re-applied after every switch, so the order and goods tabs again follow the stored shop
        // category.
        updateTabVisibility();
    }

    @Override
    public final void onBackPressed() {
        // Back from any tab other than the workbench returns to the workbench instead of leaving.
        // From the workbench, or before any tab is set, it asks for confirmation instead.
        if (currentTab != null && !"workbench".equals(currentTab)) {
            switchTab("workbench");
        } else {
            // Prevents a later Back press during shutdown from opening a dialog on a closing
            // window.
            if (isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("\u9000\u51fa\u63d0\u793a");
            builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u793a\u4f8b\u540c\u57ce\u5546\u5bb6\u7aef\u5417\uff1f");
            // Back never calls super.onBackPressed, so this dialog's positive button is the only
            // way Back leads out. Its listener is built with this activity and the value 2.
            builder.setPositiveButton("\u9000\u51fa", new MultiActionDialogListener(2, this));
            builder.setNegativeButton("\u53d6\u6d88", new DialogCancelListener(0));
            builder.setCancelable(true);
            builder.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment of the current tab; fragments on hidden tabs do
        // not receive it through this path.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTab);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
