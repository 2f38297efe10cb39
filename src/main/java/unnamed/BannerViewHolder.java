package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;

/**
 * One banner of the banner screen: an image, or a muted looping video, and its delete button.
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final VideoView videoView;
    public final TextView deleteView;
    /** The video url this holder shows now; a late prepare for an older url is ignored. */
    public String currentSource;

    public BannerViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_banner);
        videoView = itemView.findViewById(R.id.vv_banner);
        deleteView = itemView.findViewById(R.id.tv_delete_banner);
    }
}
