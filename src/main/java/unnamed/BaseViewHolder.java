/*
 * Abstract base for list item holders; it only passes the item view on to RecyclerHolder.
 */
package unnamed;

import android.view.View;

public abstract class BaseViewHolder extends RecyclerHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
