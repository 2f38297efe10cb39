/*
 * Builds the merchant's "mine" screen: it shows the shop's profile, wallet figures and a set of
 * setting entries, and opens an editing dialog for the shop. The view is inflated once and cached;
 * that first pass registers the result launcher, binds views, attaches click handlers and fills
 * the screen. Every handler and network callback is a helper object given this fragment plus an
 * integer code, and they share the public fields below as common state. Picking an avatar goes
 * through the launcher, with an ImagePickerController made on first use as the fallback and as the
 * target for results.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.HostSetting;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AvatarClickListener;
import unnamed.DialogDismissListener;
import unnamed.ImagePickerController;
import unnamed.MultiCallbackAdapter;
import unnamed.ShopClickListener;
import unnamed.ShopInfoCallback;
import unnamed.ShopInfoSaveListener;
import unnamed.TaskDispatcher;
import unnamed.TextUtil;
import unnamed.ActivityUiHelper;

/**
 * Fields are public so the helper objects that receive this fragment can reach both the views and
 * the cached shop values.
 */
public class MineFragment extends Fragment {
    public Context context;
    public View rootView;
    // 页面控件
    public ImageView shopAvatarView;
    public TextView shopNameView;
    public TextView shopPhoneView;
    public TextView shopSettingView;
    public TextView businessTimeView;
    public TextView deliveryRangeView;

    public TextView withdrawableBalanceView;
    public TextView pendingAmountView;
    public TextView applyWithdrawView;
    public TextView withdrawRecordView;

    public LinearLayout printSettingLayout;
    public TextView printStatusView;

    public LinearLayout businessTimeLayout;
    public LinearLayout deliveryRangeLayout;
    public LinearLayout accountSafeLayout;
    public LinearLayout helpServiceLayout;
    public LinearLayout checkUpdateLayout;
    public LinearLayout aboutLayout;
    public TextView logoutView;

    public ImagePickerController avatarUploader;
    public ActivityResultLauncher<String> activityLauncher;

    // 模拟数据
    public double withdrawableBalance = 0.00; // 可提现余额, until the wallet answers
    public double pendingAmount = 0.00; // 待入账金额
    public String shopName = "示例外卖·示例门店";
    public String shopPhone = "13000000000";
    public String openTime = "08:00"; // 营业开始时间
    public String closeTime = "22:00"; // 营业结束时间
    public String shopAvatarUrl = ""; // 店铺头像：为空显示默认图，也可放网络URL

    public String deliveryRangeKm = "3";
    public String shopCategory = "美食";

    /**
     * Turns a stored avatar path into a full URL: null or empty gives "", http or https paths pass
     * through unchanged, and other paths are joined to the fixed base before HostSetting.url. A
     * leading slash is joined directly and anything else gets one added, so "img/a.png" and
     * "/img/a.png" build the same string.
     */
    public static String toAbsoluteUrl(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        if (path.startsWith("/")) return HostSetting.url("https://merchant.example" + path);
        return HostSetting.url("https://merchant.example/" + path);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the root view is cached, a later onCreateView returns the same view without
        // re-registering, rebinding or reloading, so the screen keeps the values it last showed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            // Captured once here; the settings dialog and Glide later use this context.
            context = getContext();
            // 注册 Activity Result 回调：已创建后不允许再注册。The fragment is still CREATED while
            // its view is made, so this must stay inside the first inflation.
            MultiCallbackAdapter resultCallback = new MultiCallbackAdapter(4, this);
            activityLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), resultCallback);
            ActivityUiHelper.setupHeader(rootView.findViewById(R.id.layout_top_header), context);
            // Order matters: initListener sets handlers on fields that initView fills, and
            // loadShopData writes into those views, so each step needs the one before it.
            initView(rootView);
            initListener();
            loadShopData(); // 加载店铺数据
        }
        return rootView;
    }

    private void initView(View view) {
        // 店铺信息区
        shopAvatarView = view.findViewById(R.id.iv_shop_avatar);
        shopNameView = view.findViewById(R.id.tv_shop_name);
        shopPhoneView = view.findViewById(R.id.tv_shop_phone);
        shopSettingView = view.findViewById(R.id.tv_shop_setting);
        businessTimeView = view.findViewById(R.id.tv_business_time);
        deliveryRangeView = view.findViewById(R.id.tv_delivery_range);

        // 钱包管理区
        withdrawableBalanceView = view.findViewById(R.id.tv_withdrawable_balance);
        pendingAmountView = view.findViewById(R.id.tv_pending_amount);
        applyWithdrawView = view.findViewById(R.id.tv_apply_withdraw);
        withdrawRecordView = view.findViewById(R.id.tv_withdraw_record);

        // 打印机设置
        printSettingLayout = view.findViewById(R.id.layout_print_setting);
        printStatusView = view.findViewById(R.id.tv_print_status);

        // 其他设置区
        businessTimeLayout = view.findViewById(R.id.layout_business_time);
        deliveryRangeLayout = view.findViewById(R.id.layout_delivery_range);
        accountSafeLayout = view.findViewById(R.id.layout_account_safe);
        helpServiceLayout = view.findViewById(R.id.layout_help_service);
        checkUpdateLayout = view.findViewById(R.id.layout_check_update);
        aboutLayout = view.findViewById(R.id.layout_about);

        // 退出登录按钮
        logoutView = view.findViewById(R.id.tv_logout);
    }

    private void initListener() {
        // 修改店铺信息
        shopSettingView.setOnClickListener(new ShopClickListener(this,5));

        // 点击头像
        if (shopAvatarView != null) {
            shopAvatarView.setOnClickListener(new ShopClickListener(this,11));
        }

        // 提现申请
        applyWithdrawView.setOnClickListener(new ShopClickListener(this,12));
        // 提现记录
        withdrawRecordView.setOnClickListener(new ShopClickListener(this,13));

        // 打印机设置
        printSettingLayout.setOnClickListener(new ShopClickListener(this,14));

        // 营业时间设置
        businessTimeLayout.setOnClickListener(new ShopClickListener(this,0));
        // 配送范围
        deliveryRangeLayout.setOnClickListener(new ShopClickListener(this,1));
        // 账号安全
        accountSafeLayout.setOnClickListener(new ShopClickListener(this,2));
        // 店铺广告（轮播图）
        View bannerManageLayout = rootView.findViewById(R.id.layout_banner_manage);
        bannerManageLayout.setOnClickListener(new ShopClickListener(this,3));

        // 微信群二维码
        View wxQrcodeLayout = rootView.findViewById(R.id.layout_wx_qrcode);
        wxQrcodeLayout.setOnClickListener(new ShopClickListener(this,4));
        // 帮助与客服
        helpServiceLayout.setOnClickListener(new ShopClickListener(this,7));
        // 检查更新
        checkUpdateLayout.setOnClickListener(new ShopClickListener(this,8));
        // 关于
        aboutLayout.setOnClickListener(new ShopClickListener(this,9));
        // 退出登录
        logoutView.setOnClickListener(new ShopClickListener(this,10));
    }

    /**
     * 加载店铺数据
     */
    public final void loadShopData() {
        // 店铺基本信息
        shopNameView.setText(shopName);
        // Numbers of 11 or more characters keep the first three and everything from index 7, e.g.
        // "13000000000" shows as 联系电话：130****0000; shorter numbers are shown unmasked.
        shopPhoneView.setText(shopPhone.length() >= 11 ? "联系电话：" + shopPhone.substring(0,3) + "****" + shopPhone.substring(7) : "联系电话：" + shopPhone);
        businessTimeView.setText(openTime + "-" + closeTime);
        deliveryRangeView.setText(deliveryRangeKm+"公里");
        // 钱包数据（带货币符号）
        TextUtil.setFormattedText("%.2f", new Object[]{withdrawableBalance}, "¥", withdrawableBalanceView);
        TextUtil.setFormattedText("%.2f", new Object[]{pendingAmount}, "¥", pendingAmountView);

        // 同步真实数据到页面
        try {
            // Each request has its own try, so a failure while starting the shop request still
            // lets the wallet request go out; when a request can't start, the values already shown
            // stay. Codes 1 and 2 tell ShopInfoCallback which response it is handling.
            RetrofitClient.getApiService().getShopInfo().enqueue(new ShopInfoCallback(this, 1));
        } catch (Exception ignored) {}

        try {
            RetrofitClient.getApiService().getWalletInfo().enqueue(new ShopInfoCallback(this, 2));
        } catch (Exception ignored) {}
    }

    public final void uploadAvatar(ImageView targetView) {
        // Nothing is picked without an activity, and the uploader is built from it.
        if (getActivity() == null) return;
        if (avatarUploader == null) {
            avatarUploader = new ImagePickerController(getActivity());
        }
        // The uploader is reused across calls, but type and callback are reset each time, so the
        // result goes to the targetView of the latest call.
        avatarUploader.uploadType = "avatar";
        // TaskDispatcher gets code 0 and the view to update, so the upload result lands in
        // whichever preview asked for it.
        avatarUploader.callback = new TaskDispatcher(this, 0,targetView);
        try {
            // A failure to launch also falls back to the uploader's own pick, so both paths end
            // with an image chosen for this same uploader setup.
            if (activityLauncher != null) {
                activityLauncher.launch("image/*");
            } else {
                // 兜底：直接调用
                avatarUploader.pick();
            }
        } catch (Exception e) {
            avatarUploader.pick();
        }
    }

    public final void showShopSettingDialog() {
        // 加载弹窗布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_setting, null);
        // 构建Dialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();

        // 初始化弹窗控件
        ImageView iconShop =  dialogView.findViewById(R.id.iv_shop_avatar);
        TextView tvUploadIcon =  dialogView.findViewById(R.id.tv_upload_avatar);
        EditText etShopName =  dialogView.findViewById(R.id.et_shop_name);
        EditText etContactPhone =  dialogView.findViewById(R.id.et_shop_phone);
        EditText etOpenTime =  dialogView.findViewById(R.id.et_open_time);
        EditText etCloseTime =  dialogView.findViewById(R.id.et_close_time);
        EditText etDeliveryRange =  dialogView.findViewById(R.id.et_delivery_range);
        android.widget.Spinner spCategory = dialogView.findViewById(R.id.spinner_shop_category);
        TextView tvCancel =  dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm =  dialogView.findViewById(R.id.tv_confirm);

        // 回显现有数据
        etShopName.setText(shopName);
        etContactPhone.setText(shopPhone);
        etOpenTime.setText(openTime);
        etCloseTime.setText(closeTime);
        etDeliveryRange.setText(deliveryRangeKm);
        // The preview loads only when a path is stored; relative paths are turned into full URLs
        // first, and a Glide failure is ignored, leaving the layout's default image.
        if (this.shopAvatarUrl != null && !this.shopAvatarUrl.isEmpty()) {
            try {
                String abs = toAbsoluteUrl(this.shopAvatarUrl);
                Glide.with(context).load(abs).circleCrop().into(iconShop);
            } catch (Exception ignored) {}
        }

        // 初始化分类下拉
        List<String> categoryList = new ArrayList<>(Arrays.asList(
            "公司自营门店", "美食", "超市", "其他店铺", "蔬菜", "酒店", "包席婚庆", "娱乐"
        ));
        // A stored category missing from the fixed list is appended so the spinner can show it,
        // e.g. 饮品 becomes entry 8; an empty category adds nothing.
        if (!TextUtils.isEmpty(shopCategory) && !categoryList.contains(shopCategory)) {
            categoryList.add(shopCategory);
        }
        String[] catArr = categoryList.toArray(new String[0]);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, catArr);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(spAdapter);
        // If nothing matches, such as with an empty category, the index stays 0 and the first
        // entry is selected.
        int catIndex = 0;
        for (int i = 0; i < catArr.length; i++) {
            if (catArr[i].equals(shopCategory)) { catIndex = i; break; }
        }
        spCategory.setSelection(catIndex);

        // 头像上传回调
        tvUploadIcon.setOnClickListener(new AvatarClickListener(this, iconShop, 0));
        // 点击头像也可上传
        iconShop.setOnClickListener(new AvatarClickListener(this, iconShop, 1));

        // 取消按钮
        tvCancel.setOnClickListener(new DialogDismissListener(dialog, 2));

        // 确认按钮
        tvConfirm.setOnClickListener(
            new ShopInfoSaveListener(this,
                etShopName,
                etContactPhone,
                etOpenTime,
                etCloseTime,
                etDeliveryRange,
                spCategory,
                tvConfirm, dialog));
        // 显示弹窗
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only after uploadAvatar has created the uploader; images picked
        // through the launcher registered in onCreateView go to its own callback instead.
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarUploader != null) {
            avatarUploader.onActivityResult(requestCode, resultCode, data);
        }
    }
}
