/*
 * Handles a choice from a dish's action list. Choice 0 builds and shows an edit form prefilled
 * with this dish's image, name and price. Any other choice asks the user to confirm deletion. The
 * preview view and the starting image url are stored on the activity before the form appears. The
 * image click handler and the save handler are built with that same activity, so all three share
 * one set of fields. The five constructor values are fixed when the list is built.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.activity.HotelManageActivity;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

public final class DishEditDialogListener implements DialogInterface.OnClickListener {
    public final int dishId;

    public final String name;

    public final double price;

    public final String imageUrl;

    public final HotelManageActivity activity;

    public DishEditDialogListener(HotelManageActivity activity, int dishId, String name, double price, String imageUrl) {
        this.activity = activity;
        this.dishId = dishId;
        this.name = name;
        this.price = price;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only index 0 opens the editor; every other index, such as 1, falls through to the delete
        // confirmation.
        if (which == 0) {
            // 编辑
            LinearLayout form = new LinearLayout(activity);
            form.setOrientation(LinearLayout.VERTICAL);
            form.setPadding(activity.dp(20), activity.dp(10), activity.dp(20), 0);

            // Reset on every edit so an image picked for an earlier dish does not carry over; a
            // null url becomes an empty string.
            activity.pendingImageUrl = imageUrl != null ? imageUrl : "";

            // 图片预览
            ImageView ivDish = new ImageView(activity);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(activity.dp(90),
                    activity.dp(90));
            imgParams.bottomMargin = activity.dp(10);
            ivDish.setLayoutParams(imgParams);
            ivDish.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivDish.setBackgroundColor(0xFFEEEEEE);
            // Kept on the activity so code outside this method can replace the preview later, for
            // example after a new image is chosen.
            activity.dishImageView = ivDish;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // A url beginning with "http" (which also matches https) is loaded as is. Any
                // other value, such as a path starting with a slash, is appended to the base that
                // HostSetting.url returns.
                String imgUrl = imageUrl.startsWith("http") ? imageUrl
                        : HostSetting.url("https://shop.example") + imageUrl;
                Glide.with(activity).load(imgUrl).centerCrop().into(ivDish);
            } else {
                // Null or empty urls show the platform gallery icon instead of loading anything.
                ivDish.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            ivDish.setOnClickListener(new ImageClickListener(activity, 0));
            form.addView(ivDish);

            EditText edtName = new EditText(activity);
            edtName.setHint("菜品名称");
            edtName.setText(name);
            form.addView(edtName);

            EditText edtPrice = new EditText(activity);
            edtPrice.setHint("价格（元）");
            edtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // String.valueOf prints the double the way Java does, so a price of 12 appears as
            // "12.0".
            edtPrice.setText(String.valueOf(price));
            form.addView(edtPrice);

            // Save passes both fields and the dish id to EditDialogListener; cancel only closes
            // the dialog.
            new AlertDialog.Builder(activity).setTitle("编辑菜品")
                    .setView(form).setPositiveButton("保存", new EditDialogListener(activity,
                            edtName, edtPrice, dishId, 0))
                    .setNegativeButton("取消", null).show();
        } else {
            // 删除
            new AlertDialog.Builder(activity)
                    .setMessage("确定删除「" + name + "」吗？")
                    .setPositiveButton("删除", new HotelDialogListener(activity, dishId, 2))
                    .setNegativeButton("取消", null).show();
        }
    }
}
