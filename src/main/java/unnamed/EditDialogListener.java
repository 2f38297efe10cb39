/*
 * Handles the confirm button of a hotel edit dialog: both fields must be filled and the number
 * must parse before a map body with merchantId and name is sent through Retrofit. Kind 0 adds the
 * dish id, the selected category's categoryId, the price and pendingImageUrl and calls saveDish,
 * with HotelManageCallback kind 2 for the reply. Any other kind adds tableCount, calls
 * saveBanquetHall and uses callback kind 1.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.HashMap;

/**
 * Saves a hotel form: kind 0 the edited dish `id` (name, price, image, in the shown category),
 * kind 1 a new hall (name, table count).
 */
public final class EditDialogListener implements DialogInterface.OnClickListener {
    public final HotelManageActivity activity;
    public final EditText nameInput;
    public final EditText numberInput;
    public final int id;
    public final int kind;

    public EditDialogListener(HotelManageActivity activity, EditText nameInput, EditText numberInput, int id, int kind) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values are trimmed, so input made only of spaces counts as empty.
        String name = TextUtil.trimmedText(nameInput);
        String number = TextUtil.trimmedText(numberInput);
        if (name.isEmpty() || number.isEmpty()) {
            Toast.makeText(activity, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        double value;
        try {
            // Kind 0 accepts decimals such as 12.5; other kinds need a whole number, so 12.5 fails
            // with the table-count toast. The int is widened to double and narrowed back below
            // without loss.
            value = kind == 0 ? Double.parseDouble(number) : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, kind == 0 ? "请输入正确的价格" : "请输入正确的桌数", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("merchantId", activity.merchantId);
        body.put("name", name);
        if (kind == 0) {
            body.put("dishId", id);
            // Requires a selected category holding a categoryId entry.
            body.put("categoryId", activity.selectedCategory.get("categoryId").getAsString());
            body.put("price", value);
            // pendingImageUrl is put in as it stands, null included.
            body.put("imageUrl", activity.pendingImageUrl);
            RetrofitClient.getApiService().saveDish(body).enqueue(new HotelManageCallback(activity, 2));
        } else {
            body.put("tableCount", (int) value);
            RetrofitClient.getApiService().saveBanquetHall(body).enqueue(new HotelManageCallback(activity, 1));
        }
    }
}
