/*
 * Accepts seven constructor arguments but keeps only downloadId, handler and pollTask; the rest
 * are dropped.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Hears the end of the update download and runs the pending DownloadPollTask at once, which
 * finishes the download's handling.
 */
public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final long downloadId;
    public final Handler handler;
    public final Runnable[] pollTask;

    public DownloadCompleteReceiver(long downloadId, boolean[] completed, Handler handler, Runnable[] pollTask,
                                    Context context, DownloadManager manager, String fileName) {
        this.downloadId = downloadId;
        this.handler = handler;
        this.pollTask = pollTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts for other downloads, or without the id extra (read as -1), are ignored.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
            // The queued delayed poll is removed first, so only one check is pending; the task is
            // read from its slot at receive time.
            handler.removeCallbacks(pollTask[0]);
            handler.post(pollTask[0]);
        }
    }
}
