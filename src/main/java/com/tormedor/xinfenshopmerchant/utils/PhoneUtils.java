/*
 * Asks the user to confirm, then calls the given number directly.
 */
package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class PhoneUtils {

    public static void showCallDialog(Context context, String phone) {
        new AlertDialog.Builder(context)
                .setTitle("联系商家")
                .setMessage("拨打号码：" + phone)
                .setPositiveButton("立即拨打", (dialog, which) -> {
                    // ACTION_CALL places the call without the dialer, so the app must hold the
                    // CALL_PHONE permission or startActivity throws a SecurityException.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
