package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tormedor.xinfenshopmerchant.fragment.MineFragment;

/**
 * The avatar image and its "upload" label in the shop dialog (kinds 1 and 0) both pick and upload
 * a new avatar, shown in that image.
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final MineFragment fragment;
    public final ImageView avatarView;

    public AvatarClickListener(MineFragment fragment, ImageView avatarView, int kind) {
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public void onClick(View v) {
        fragment.uploadAvatar(avatarView);
    }
}
