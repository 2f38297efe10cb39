/*
 * Checks the server for a newer build and shows an update dialog. checkUpdate sends the current
 * versionCode through Retrofit. The callback parses the returned map, stores the update text and
 * download URL in fields, then reports to the single listener. showUpdateDialog reads those
 * fields, so it shows useful content only after a check that found an update. silentCheckAndShow
 * and manualCheckAndShow each install their own listener before checking, replacing any earlier
 * one.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.DialogActionListener;

/**
 * 版本更新助手
 * 提供版本号比对、检查更新（GET version/check）、显示更新弹窗、下载安装、强制更新能力
 */
public class VersionUpdateHelper {
    // 服务端给出的更新内容说明与下载地址（有新版本时才设置）
    private String mUpdateContent = "";
    /**
     * Both fields keep their last values until a later check reports an update.
     */
    private String mDownloadUrl = "";

    /**
     * Used for package info, inflating and showing the dialog, and Toasts; showing an AlertDialog
     * needs an Activity context.
     */
    private Context mContext;
    private OnUpdateCheckListener mListener;

    /**
     * 构造方法；更新下载要用 Activity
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
            // Fallback name when the package lookup fails.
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
     * 检查是否有新版本：服务端按当前 versionCode 回答 hasUpdate
     */
    public void checkUpdate() {
        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread, where the listener may show dialogs and Toasts.
        RetrofitClient.getApiService().checkVersion(getCurrentVersionCode()).enqueue(new Callback<ApiResponse<Map<String, Object>>>() {
            @Override
            public void onResponse(Call<ApiResponse<Map<String, Object>>> call, Response<ApiResponse<Map<String, Object>>> response) {
                // With no listener the response is dropped, and the stored content and URL are not
                // updated.
                if (mListener == null) return;
                try {
                    ApiResponse<Map<String, Object>> body = response.body();
                    if (body == null || !body.isSuccess()) {
                        // A null body, as for a non-2xx reply, reports the HTTP status, e.g. HTTP
                        // 500; a body marked unsuccessful reports its own message.
                        mListener.onCheckError(body != null ? body.getMsg() : "HTTP " + response.code());
                        return;
                    }
                    Map<String, Object> data = body.getData();
                    // Boolean.TRUE.equals counts only a real boolean true; a missing key, null
                    // data or a string value all mean no update.
                    if (data != null && Boolean.TRUE.equals(data.get("hasUpdate"))) {
                        // 有新版本
                        mUpdateContent = data.get("updateContent") == null ? "" : data.get("updateContent").toString();
                        // A missing downloadUrl becomes the text null through String.valueOf, not
                        // a null reference.
                        mDownloadUrl = String.valueOf(data.get("downloadUrl"));
                        mListener.onHasUpdate(String.valueOf(data.get("versionName")), Boolean.TRUE.equals(data.get("forceUpdate")));
                    } else {
                        // 已经是最新版本
                        mListener.onNoUpdate();
                    }
                } catch (Exception e) {
                    // Any exception while reading the map or inside the listener is turned into an
                    // error callback.
                    mListener.onCheckError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Map<String, Object>>> call, Throwable t) {
                if (mListener != null) {
                    // Network and conversion failures arrive here instead of onResponse.
                    mListener.onCheckError(t.getMessage());
                }
            }
        });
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

        // Prefixes the name, e.g. 2.1.0 is shown as V2.1.0.
        tvVersionName.setText("V" + latestVersion);
        tvUpdateContent.setText(mUpdateContent);

        // When the update is forced, the dialog cannot be closed with Back or by touching outside.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .setCancelable(!forceUpdate)
                .create();

        // For a forced update the cancel button is hidden and the tip shown; otherwise both keep
        // the visibility set in the layout.
        if (forceUpdate) {
            tvCancelUpdate.setVisibility(View.GONE);
            tvForceUpdateTip.setVisibility(View.VISIBLE);
        }

        tvCancelUpdate.setOnClickListener(v -> dialog.dismiss());
        // 下载与 DialogActionListener 的版本更新分支相同：DownloadManager 下载后安装（它也关闭弹窗）
        tvConfirmUpdate.setOnClickListener(v -> new DialogActionListener(mContext, 7, mDownloadUrl).onClick(dialog, 0));

        dialog.show();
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
        // Replaces any listener set before; only a found update produces visible output.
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
        // Unlike the silent check, the user always gets feedback here: a dialog, a latest-version
        // Toast or a failure Toast.
        setOnUpdateCheckListener(new OnUpdateCheckListener() {
            @Override
            public void onHasUpdate(String latestVersion, boolean forceUpdate) {
                showUpdateDialog(latestVersion, forceUpdate);
            }

            @Override
            public void onNoUpdate() {
                // Shows the installed version name next to the latest-version message.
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
