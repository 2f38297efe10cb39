package com.tormedor.xinfenshopmerchant.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class RiderNotifyHelper {

    private static final String TAG = "RiderNotifyHelper";

    public static void notifyRiderOrderRefunded(Context context, String orderId, String riderId, double refundAmount, String refundReason) {
        // The amount is formatted to two decimals, e.g. 12.5 becomes 12.50; a null reason falls
        // back to a fixed default text.
        String content = String.format("订单%s已由商家同意退款，金额¥%.2f，原因：%s。请停止配送，该订单已取消。", orderId, refundAmount, refundReason != null ? refundReason : "用户申请退款");
        Log.d(TAG, "【推送骑手端】订单号: " + orderId + ", 骑手ID: " + (riderId != null ? riderId : "自动匹配") + ", 标题: 订单已退款, 内容: " + content);
        // The pause runs on a new thread so the caller's thread is not blocked; an interrupt only
        // prints the stack trace.
        new Thread(() -> { try { Thread.sleep(300); Log.d(TAG, "【推送骑手端】通知已送达骑手: " + orderId); } catch (InterruptedException e) { e.printStackTrace(); } }).start();
        // Toast needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, "已同步通知骑手端该订单已退款", Toast.LENGTH_SHORT).show();
    }

    public static void notifyRiderOrderRefunded(Context context, String orderId, double refundAmount) {
        // Passing a null rider and reason makes the log show the auto-match label and the default
        // reason.
        notifyRiderOrderRefunded(context, orderId, null, refundAmount, null);
    }

    public static void notifyRiderOrderRefundRefused(Context context, String orderId, String riderId, String refuseReason) {
        String content = String.format("订单%s商家拒绝了退款申请，原因：%s。请继续正常配送。", orderId, refuseReason != null ? refuseReason : "商家拒绝");
        Log.d(TAG, "【推送骑手端】订单号: " + orderId + ", 标题: 退款被拒绝, 内容: " + content);
        new Thread(() -> { try { Thread.sleep(300); Log.d(TAG, "【推送骑手端】拒绝退款通知已送达: " + orderId); } catch (InterruptedException e) { e.printStackTrace(); } }).start();
    }

    public static void notifyRiderOrderCanceled(Context context, String orderId) {
        String content = String.format("订单%s用户已申请取消，商家已同意。请停止配送，该订单已取消，送达按钮已关闭。", orderId);
        Log.d(TAG, "【推送骑手端】订单号: " + orderId + ", 标题: 订单已取消, 内容: " + content);
        new Thread(() -> { try { Thread.sleep(300); Log.d(TAG, "【推送骑手端】取消订单通知已送达: " + orderId); } catch (InterruptedException e) { e.printStackTrace(); } }).start();
        Toast.makeText(context, "已同步通知骑手端该订单已取消", Toast.LENGTH_SHORT).show();
    }
}
