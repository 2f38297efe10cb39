package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Both fields stay null until MultiTypeAdapter.onCreateViewHolder fills them after construction.
 */
public final class QuickToolViewHolder extends RecyclerHolder {
    public ImageView icon;
    public TextView title;

    public QuickToolViewHolder(View itemView) {
        super(itemView);
    }
}
