package unnamed;

import android.content.Intent;
import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;

/**
 * Banner screen buttons: 0 back, 1 add an image, 2 add a video. The picked file comes back to
 * onActivityResult with request code 3001 (image) or 3002 (video).
 */
public final class BannerClickListener implements View.OnClickListener {
    public final BannerManageActivity activity;
    public final int kind;

    public BannerClickListener(BannerManageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(kind == 1 ? "image/*" : "video/*");
        activity.startActivityForResult(intent, kind == 1 ? 3001 : 3002);
    }
}
