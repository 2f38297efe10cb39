/*
 * Polls DownloadManager for one download id on a Handler, reposting itself each second while the
 * status is neither successful nor failed. The shared completed flag makes the end handling run
 * once, whether reached by the timer or by DownloadCompleteReceiver posting this task early. At
 * the end it unregisters the receiver held in the one-slot array, then either shows a failure
 * toast or opens the downloaded APK in the package installer.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

/**
 * Checks the update download every second until it ends; the first end seen (here or through
 * DownloadCompleteReceiver) stops the checks, unregisters the receiver and opens the installer.
 */
public final class DownloadPollTask implements Runnable {
    public final boolean[] completed;
    public final DownloadManager manager;
    public final long downloadId;
    public final Activity activity;
    public final BroadcastReceiver[] receivers;
    public final String fileName;
    public final Handler handler;

    public DownloadPollTask(boolean[] completed, DownloadManager manager, long downloadId, Activity activity,
                            BroadcastReceiver[] receivers, String fileName, Handler handler) {
        this.completed = completed;
        this.manager = manager;
        this.downloadId = downloadId;
        this.activity = activity;
        this.receivers = receivers;
        this.fileName = fileName;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A run that was already queued when completion was set exits here, so the toast and
        // installer appear at most once.
        if (completed[0]) {
            return;
        }
        // A null cursor or a missing row leaves this at RUNNING, so the task keeps polling.
        int status = DownloadManager.STATUS_RUNNING;
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        // Pending, paused and running all repost; only the two end states go on.
        if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
            handler.postDelayed(this, 1000);
            return;
        }
        completed[0] = true;
        try {
            activity.unregisterReceiver(receivers[0]);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        Uri apk = manager.getUriForDownloadedFile(downloadId);
        // A successful status with no file URI is treated as a failure.
        if (status == DownloadManager.STATUS_FAILED || apk == null) {
            Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, "下载完成：" + fileName, Toast.LENGTH_SHORT).show();
        // NEW_TASK is needed because the activity is started with FLAG_GRANT_READ_URI_PERMISSION
        // so the installer can read the content URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
