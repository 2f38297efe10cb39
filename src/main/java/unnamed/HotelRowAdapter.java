/*
 * Shows a list of JsonObject records as plain TextView rows built in code, with no layout file.
 * kind fixes both the row text and which listeners are attached. Bind formats the text from the
 * record's fields through text, which turns missing or JSON-null values into "". It then attaches
 * listeners only when an activity was given. Booking rows return before that step.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;

import java.util.List;

/**
 * Text rows of the banquet screens; kind picks the row: 0 dish category (tap shows its dishes,
 * long press opens its menu), 1 hall (tap offers delete), 2 dish (tap opens its menu), 3 booking.
 * Rows react only on the hotel screen, where activity is set.
 */
public final class HotelRowAdapter extends RecyclerView.Adapter<HotelRowHolder> {
    public final HotelManageActivity activity;
    /**
     * A raw List; onBindViewHolder casts each element to JsonObject, so other element types fail
     * on bind.
     */
    public final List items;
    public final int kind;

    public HotelRowAdapter(HotelManageActivity activity, List items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @NonNull
    @Override
    public HotelRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes pixels, so the row's spacing varies with screen density.
        row.setPadding(32, 28, 32, 28);
        // The one-argument setTextSize is in sp, so the text follows the user's font scale.
        row.setTextSize(15);
        row.setTextColor(0xFF222222);
        // The holder gets the same activity, null when there is none.
        return new HotelRowHolder(activity, row);
    }

    @Override
    public void onBindViewHolder(@NonNull HotelRowHolder holder, int position) {
        JsonObject item = (JsonObject) items.get(position);
        String name = text(item, "name");
        switch (kind) {
            case 0:
                holder.text.setText(name);
                break;
            case 1:
                // A hall {"name":"A","tableCount":10} reads "A（10桌）"; a missing tableCount leaves
                // "A（桌）".
                holder.text.setText(name + "（" + text(item, "tableCount") + "桌）");
                break;
            case 2:
                holder.text.setText(name + "  ¥" + text(item, "price"));
                break;
            default:
                // The three known statuses map to labels; any other status is shown as is, and a
                // missing one as "".
                String status = text(item, "status");
                holder.text.setText(text(item, "bookingDate") + " " + text(item, "hallName") + " " + text(item, "userName")
                        + " " + text(item, "userPhone") + " " + ("pending".equals(status) ? "待确认"
                        : "confirmed".equals(status) ? "已确认" : "cancelled".equals(status) ? "已取消" : status));
                // Returning here means booking rows never get click listeners.
                return;
        }
        // Without an activity the rows are display-only.
        if (activity == null) {
            return;
        }
        if (kind == 0) {
            // The lambda captures this bind's item, so a recycled row acts on its current record.
            holder.text.setOnClickListener(v -> HotelManageActivity.selectCategory(activity, item));
            holder.text.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no click follows it.
                new ListItemClickListener(this, 3, item).onClick(v);
                return true;
            });
        } else if (kind == 1) {
            // The name and hallId come from this bind's record, so the dialog and the delete refer
            // to the same hall.
            holder.text.setOnClickListener(v -> new AlertDialog.Builder(activity).setMessage("确定删除「" + name + "」吗？")
                    .setPositiveButton("删除", new HotelDialogListener(activity, item.get("hallId").getAsInt(), 0))
                    .setNegativeButton("取消", null).show());
        } else {
            // Only kind 2 reaches this branch, since kind 0 and 1 are handled above and bookings
            // already returned.
            holder.text.setOnClickListener(new ListItemClickListener(holder, 4, item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The value under key as text, "" when absent or null. */
    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        // A record {"price":12.5} gives "12.5" for price.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
