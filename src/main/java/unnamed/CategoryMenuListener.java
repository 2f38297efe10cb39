/*
 * One dialog click listener drives three steps of a category and booking flow on
 * HotelManageActivity, and the runtime type of the payload must suit the kind. Kind 0 opens
 * follow-up dialogs whose buttons carry new listeners. For a rename that is a kind 2 instance of
 * this class, and for a delete it is a HotelDialogListener, so a rename passes through two
 * instances in turn. Network replies go to HotelManageCallback with code 8 for a booking and code
 * 10 for a category save.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.HashMap;

/**
 * Kind 1 sends a confirm request for booking id with payload as the action. Kind 0 handles the menu
 * for the category named by payload. Any other kind saves a rename typed into the EditText held in
 * payload.
 */
public final class CategoryMenuListener implements DialogInterface.OnClickListener
{
    public final HotelManageActivity activity;
    public final int id;
    public final Object payload;
    public final int kind;
    
    /**
     * Short form used for booking confirmation: it fixes the kind to 1, and the payload must be
     * the action string sent to the server.
     */
    public CategoryMenuListener(final HotelManageActivity activity, final int bookingId, final String payload) {
        this.kind = 1;
        this.activity = activity;
        this.id = bookingId;
        this.payload = payload;
    }
    
    public CategoryMenuListener(final HotelManageActivity activity, final Object payload, final int id, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.id = id;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.kind) {
            case 1: {
                final String action = (String)this.payload;
                final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("bookingId", this.id);
                hashMap.put("action", action);
                // The request body holds only bookingId and action; the reply is handled by
                // HotelManageCallback with code 8.
                RetrofitClient.getApiService().confirmBanquetBooking(hashMap).enqueue(new HotelManageCallback(this.activity, 8));
                return;
            }
            case 0: {
                final String categoryName = (String)this.payload;
                // The clicked item index decides the branch: item 0 renames, and any other index
                // asks whether to delete.
                if (which == 0) {
                    final EditText editText = new EditText(this.activity);
                    editText.setText(categoryName);
                    // The EditText is prefilled with the current name and becomes the payload of
                    // the kind 2 listener, which reads it when the positive button is pressed.
                    new AlertDialog.Builder(this.activity).setTitle("\u91cd\u547d\u540d\u5206\u7c7b").setView(editText).setPositiveButton("\u4fdd\u5b58", new CategoryMenuListener(this.activity, editText, this.id, 2)).setNegativeButton("\u53d6\u6d88", null).show();
                }
                else {
                    // Deletion is handed to HotelDialogListener with the same id and kind 1.
                    new AlertDialog.Builder(this.activity).setMessage("\u786e\u5b9a\u5220\u9664\u5206\u7c7b\u300c" + categoryName + "\u300d\u5417\uff1f").setPositiveButton("\u5220\u9664", new HotelDialogListener(this.activity, this.id, 1)).setNegativeButton("\u53d6\u6d88", null).show();
                }
                return;
            }
            default: {
                final EditText nameInput = (EditText)this.payload;
                final String name = TextUtil.textOf(nameInput);
                // An empty name only shows a toast, and no request is sent.
                if (name.isEmpty()) {
                    Toast.makeText(this.activity, "\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                }
                else {
                    final HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    // merchantId comes from the activity and categoryId from this listener's id.
                    hashMap.put("merchantId", this.activity.merchantId);
                    hashMap.put("categoryId", this.id);
                    hashMap.put("name", name);
                    RetrofitClient.getApiService().saveDishCategory(hashMap).enqueue(new HotelManageCallback(this.activity, 10));
                }
                return;
            }
        }
    }
}
