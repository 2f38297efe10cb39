/*
 * List adapter for an ActivityChooserView's popup. Item ids equal positions, and every row reports
 * view type 0 out of three declared types. getView reuses a convertView only when its id is
 * R.id.list_item; otherwise it inflates the chooser list-item layout. Both the inflater's context
 * and the package manager come from the chooser view passed to the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

import com.tormedor.xinfenshopmerchant.R;

public final class ChooserListAdapter extends BaseAdapter {
    public final ActivityChooserView chooserView;

    public ChooserListAdapter(ActivityChooserView chooserView) {
        this.chooserView = chooserView;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final Object getItem(int i) {
        throw null;
    }

    @Override
    public final long getItemId(int i) {
        // The id is the position itself, so an item's id changes if the list order changes.
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = view;
        if (itemView == null || itemView.getId() != R.id.list_item) {
            // attachToRoot is false because an AdapterView rejects addView; the adapter's caller
            // adds the row.
            itemView = LayoutInflater.from(this.chooserView.getContext()).inflate(R.layout.abc_activity_chooser_view_list_item, viewGroup, false);
        }
        this.chooserView.getContext().getPackageManager();
        ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        throw null;
    }
}
