/*
 * Binds each JSON banner to a recycled holder and shows either its image view or its video view,
 * chosen by type. Both the item count and the binding read the activity's banners list directly,
 * so a change to that list shows only after the adapter is notified.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.BannerManageActivity;
import com.tormedor.xinfenshopmerchant.fragment.MineFragment;

import org.json.JSONObject;

/**
 * The banners of BannerManageActivity.banners ({id, url, type}; type "video" plays the url as a
 * muted loop, anything else shows it as an image).
 */
public final class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
    public final BannerManageActivity context;

    public BannerAdapter(BannerManageActivity context) {
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        JSONObject banner = (JSONObject) context.banners.get(position);
        String url = MineFragment.toAbsoluteUrl(banner.optString("url"));
        // A missing type gives optString's empty string, so such a banner is shown as an image.
        boolean video = "video".equals(banner.optString("type"));
        holder.imageView.setVisibility(video ? View.GONE : View.VISIBLE);
        holder.videoView.setVisibility(video ? View.VISIBLE : View.GONE);
        // Because holders are recycled, currentSource must be reset here; LoopingPlayerListener
        // compares its url against it when the video prepares.
        holder.currentSource = video ? url : null;
        if (video) {
            holder.videoView.setOnPreparedListener(new LoopingPlayerListener(url, holder));
            holder.videoView.setVideoURI(Uri.parse(url));
        } else {
            // Stops any video left playing from an earlier binding of this holder.
            holder.videoView.stopPlayback();
            Glide.with(context).load(url).into(holder.imageView);
        }
        // Listeners are rebuilt on every bind: kind 0 gets the holder, kind 1 the banner to
        // delete.
        holder.itemView.setOnClickListener(new ListItemClickListener(this, 0, holder));
        holder.deleteView.setOnClickListener(new ListItemClickListener(this, 1, banner));
    }

    @Override
    public int getItemCount() {
        return context.banners.size();
    }
}
