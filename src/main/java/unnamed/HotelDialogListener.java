/*
 * Sends the delete request for a hall, a dish category or a dish after the merchant confirms in a
 * dialog. Each body carries merchantId plus one id key chosen by kind. Hall and category deletes
 * answer to HotelManageCallback kind 0, dish deletes to kind 4.
 */
package unnamed;

import android.content.DialogInterface;

import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.HashMap;

/**
 * Confirmed deletes on the hotel screen: kind 0 a hall, 1 a dish category (with its dishes),
 * 2 a dish; id is the record's id.
 */
public final class HotelDialogListener implements DialogInterface.OnClickListener {
    public final HotelManageActivity activity;
    public final int id;
    public final int kind;

    public HotelDialogListener(HotelManageActivity activity, int id, int kind) {
        this.activity = activity;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh map for each click, so keys from an earlier delete never leak into this body.
        HashMap<String, Object> body = new HashMap<>();
        body.put("merchantId", activity.merchantId);
        switch (kind) {
            case 0:
                body.put("hallId", id);
                RetrofitClient.getApiService().deleteBanquetHall(body).enqueue(new HotelManageCallback(activity, 0));
                break;
            case 1:
                body.put("categoryId", id);
                RetrofitClient.getApiService().deleteDishCategory(body).enqueue(new HotelManageCallback(activity, 0));
                break;
            // Any kind other than 0 and 1 deletes a dish.
            default:
                body.put("dishId", id);
                RetrofitClient.getApiService().deleteDish(body).enqueue(new HotelManageCallback(activity, 4));
                break;
        }
    }
}
