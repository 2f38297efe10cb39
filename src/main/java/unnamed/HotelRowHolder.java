package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;

/**
 * One text row of HotelRowAdapter; activity is null outside the hotel screen.
 */
public final class HotelRowHolder extends RecyclerView.ViewHolder {
    public final HotelManageActivity activity;
    public final TextView text;

    public HotelRowHolder(HotelManageActivity activity, TextView text) {
        super(text);
        this.activity = activity;
        this.text = text;
    }
}
