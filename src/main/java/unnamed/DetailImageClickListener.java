package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;

import java.util.ArrayList;

/**
 * One per detail image slot of the goods dialog: a tap records the slot in currentIndex and picks
 * an image; the uploaded url replaces that slot in detailImages and is shown in its view.
 */
public final class DetailImageClickListener implements View.OnClickListener, StringCallback {
    public final GoodsFragment fragment;
    public final int[] currentIndex;
    public final int index;
    public final ArrayList detailImages;
    public final ArrayList imageViews;

    public DetailImageClickListener(GoodsFragment fragment, int[] currentIndex, int index, ArrayList detailImages, ArrayList imageViews) {
        this.fragment = fragment;
        this.currentIndex = currentIndex;
        this.index = index;
        this.detailImages = detailImages;
        this.imageViews = imageViews;
    }

    @Override
    public void onClick(View view) {
        this.currentIndex[0] = this.index;
        if (this.fragment.imagePicker == null) {
            this.fragment.imagePicker = new ImagePickerController(this.fragment.getActivity());
        }
        ImagePickerController picker = this.fragment.imagePicker;
        picker.uploadType = "goods_detail";
        picker.callback = this;
        picker.pick();
    }

    @Override
    public void onSuccess(String url) {
        int slot = this.currentIndex[0];
        this.detailImages.set(slot, url);
        Glide.with(this.fragment.context).load(url).into((ImageView) this.imageViews.get(slot));
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.fragment.context, "图片上传失败：" + message, Toast.LENGTH_SHORT).show();
    }
}
