package com.tormedor.xinfenshopmerchant.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;

/**
 * 版本更新助手
 * 提供版本号比对、检查更新、显示更新弹窗、模拟下载安装、强制更新能力
 */
public class VersionUpdateHelper {
    // ================ 可配置区域 ================
    // 最新版本号
    private static final int LATEST_VERSION_CODE = 2;
    // 最新版本名称
    private static final String LATEST_VERSION_NAME = "2.0.0";
    // 更新内容说明（多行用\n分隔）
    private static final String UPDATE_CONTENT =
            "1. 新增消息中心功能，支持系统通知和售后提醒\n" +
            "2. 新增经营统计详情页，7天/30天营收订单图表\n" +
            "3. 新增订单流水导出功能\n" +
            "4. 新增帮助客服页面\n" +
            "5. 优化订单接单流程，新订单置顶高亮\n" +
            "6. 修复已知问题，提升稳定性";
    // 是否强制更新（强制更新时无法点击取消关闭弹窗，只能更新）
    private static final boolean IS_FORCE_UPDATE = false;

    private Context mContext;
    private OnUpdateCheckListener mListener;

    /**
     * 构造方法
     */
    public VersionUpdateHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 设置版本检查结果回调
     */
    public void setOnUpdateCheckListener(OnUpdateCheckListener listener) {
        this.mListener = listener;
    }

    /**
     * 获取当前App版本名称
     */
    public String getCurrentVersionName() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0.0";
        }
    }

    /**
     * 获取当前App版本号VersionCode
     */
    public int getCurrentVersionCode() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * 检查是否有新版本（模拟异步检查）
     */
    public void checkUpdate() {
        // 延迟模拟异步检查
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                int currentVersionCode = getCurrentVersionCode();
                if (LATEST_VERSION_CODE > currentVersionCode) {
                    // 有新版本
                    if (mListener != null) {
                        mListener.onHasUpdate(LATEST_VERSION_NAME, IS_FORCE_UPDATE);
                    }
                } else {
                    // 已经是最新版本
                    if (mListener != null) {
                        mListener.onNoUpdate();
                    }
                }
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onCheckError(e.getMessage());
                }
            }
        }, 800);
    }

    /**
     * 显示更新弹窗
     * @param latestVersion 最新版本名称
     * @param forceUpdate 是否强制更新
     */
    public void showUpdateDialog(String latestVersion, boolean forceUpdate) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.dialog_version_update, null);

        TextView tvVersionName = dialogView.findViewById(R.id.tv_version_name);
        TextView tvUpdateContent = dialogView.findViewById(R.id.tv_update_content);
        TextView tvForceUpdateTip = dialogView.findViewById(R.id.tv_force_update_tip);
        TextView tvCancelUpdate = dialogView.findViewById(R.id.tv_cancel_update);
        TextView tvConfirmUpdate = dialogView.findViewById(R.id.tv_confirm_update);

        tvVersionName.setText("V" + latestVersion);
        tvUpdateContent.setText(UPDATE_CONTENT);

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .setCancelable(!forceUpdate)
                .create();

        if (forceUpdate) {
            tvCancelUpdate.setVisibility(View.GONE);
            tvForceUpdateTip.setVisibility(View.VISIBLE);
        }

        tvCancelUpdate.setOnClickListener(v -> dialog.dismiss());
        tvConfirmUpdate.setOnClickListener(v -> {
            dialog.dismiss();
            startDownload(latestVersion);
        });

        dialog.show();
    }

    /**
     * 开始模拟下载安装
     */
    private void startDownload(String latestVersion) {
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setMessage("版本 V" + latestVersion);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 模拟下载进度
        final int[] progress = {0};
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress[0] += 5;
                progressDialog.setProgress(progress[0]);
                if (progress[0] < 100) {
                    handler.postDelayed(this, 150);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "下载完成，正在安装...", Toast.LENGTH_SHORT).show();
                    // 模拟安装完成
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        Toast.makeText(mContext, "安装完成，请重新打开App", Toast.LENGTH_LONG).show();
                    }, 1500);
                }
            }
        }, 150);
    }

    /**
     * 版本检查回调接口
     */
    public interface OnUpdateCheckListener {
        void onHasUpdate(String latestVersion, boolean forceUpdate);
        void onNoUpdate();
        void onCheckError(String errorMsg);
    }

    /**
     * 静默检查更新：有更新直接弹窗，无更新静默
     */
    public void silentCheckAndShow() {
        setOnUpdateCheckListener(new OnUpdateCheckListener() {
            @Override
            public void onHasUpdate(String latestVersion, boolean forceUpdate) {
                showUpdateDialog(latestVersion, forceUpdate);
            }

            @Override
            public void onNoUpdate() {
                // 静默检查无更新，不提示
            }

            @Override
            public void onCheckError(String errorMsg) {
                // 静默检查出错，不提示
            }
        });
        checkUpdate();
    }

    /**
     * 手动检查更新：有更新弹窗，无更新提示已是最新版本
     */
    public void manualCheckAndShow() {
        setOnUpdateCheckListener(new OnUpdateCheckListener() {
            @Override
            public void onHasUpdate(String latestVersion, boolean forceUpdate) {
                showUpdateDialog(latestVersion, forceUpdate);
            }

            @Override
            public void onNoUpdate() {
                Toast.makeText(mContext, "当前已是最新版本 V" + getCurrentVersionName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCheckError(String errorMsg) {
                Toast.makeText(mContext, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        checkUpdate();
    }
}
