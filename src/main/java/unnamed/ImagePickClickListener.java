/*
 * Acts both as the click listener of an image slot in the goods dialog and as the upload's result
 * callback. A tap configures the fragment's single lazily created ImagePickerController with this
 * slot's upload type and this listener, then opens the picker. The upload result stores the url on
 * the fragment and loads it into imageView; errors only toast.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

/**
 * Picks and uploads the goods dialog's main image (kind 0) or its QR image (kind 1); the uploaded
 * url becomes the fragment's goodsImgUrl or qrCodeUrl and is shown in imageView.
 */
public final class ImagePickClickListener implements View.OnClickListener, StringCallback {
    public final GoodsFragment fragment;
    public final ImageView imageView;
    public final int kind;

    public ImagePickClickListener(GoodsFragment fragment, ImageView imageView, int kind) {
        this.fragment = fragment;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // One controller is shared by both slots, so its fields are overwritten on every tap.
        if (this.fragment.imagePicker == null) {
            this.fragment.imagePicker = new ImagePickerController(this.fragment.getActivity());
        }
        ImagePickerController picker = this.fragment.imagePicker;
        picker.uploadType = this.kind == 0 ? "goods" : "goods_qr";
        // The callback set by the latest tap receives the result, so the last slot tapped gets the
        // url.
        picker.callback = this;
        picker.pick();
    }

    @Override
    public void onSuccess(String url) {
        if (this.kind == 0) {
            this.fragment.goodsImgUrl = url;
        } else {
            this.fragment.qrCodeUrl = url;
        }
        // Glide shows the uploaded url, so the preview is exactly what the fragment stored.
        Glide.with(this.fragment.context).load(url).into(this.imageView);
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.fragment.context, "图片上传失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
