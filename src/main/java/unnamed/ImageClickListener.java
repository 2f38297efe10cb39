package unnamed;

import android.view.View;

import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;

/**
 * The image of a dish form: a tap picks and uploads a new image.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final HotelManageActivity activity;

    public ImageClickListener(HotelManageActivity activity, int form) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
