/*
 * Holds the icon and title views of one quick-tool row; MultiTypeAdapter fills both fields right
 * after inflating it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class QuickToolViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public QuickToolViewHolder(View itemView) {
        super(itemView);
    }
}
