/*
 * Handles workbench buttons by action number against one WorkbenchFragment: setting business
 * state, building a promo image on a background thread, copying promo text to the clipboard and
 * passing it to a PopupTask thread, showing a QR dialog whose buttons reuse this class, and
 * opening the message center. When no QR link is loaded yet, actions 2 and 3 show a wait toast and
 * call loadShopQrcode instead. Every action reads the fragment's shared fields, so its views,
 * context and URL fields must be set before clicks arrive.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * One listener per workbench control. Action 0 calls setBusinessOpen(false) and any action above 4
 * calls setBusinessOpen(true). Actions 1 and 2 also serve the QR dialog buttons.
 */
public final class ShopPromoClickListener implements View.OnClickListener {
    public final int action;
    public final WorkbenchFragment fragment;

    public ShopPromoClickListener(WorkbenchFragment workbenchFragment, int action) {
        this.action = action;
        this.fragment = workbenchFragment;
    }

    @Override
    public final void onClick(View view) {
        // Fallback title used when the fragment has no shop-name view.
        String shopName = "示例店铺";
        WorkbenchFragment workbenchFragment = this.fragment;
        switch (action) {
            case 0:
                workbenchFragment.setBusinessOpen(false);
                return;
            case 1:
                // Prefers shareQrUrl and falls back to qrImageUrl when it is empty.
                String qrImage = workbenchFragment.shareQrUrl.isEmpty() ? workbenchFragment.qrImageUrl : workbenchFragment.shareQrUrl;
                Toast.makeText(workbenchFragment.context, "正在生成店铺推广图…", Toast.LENGTH_SHORT).show();
                TextView textView = workbenchFragment.shopNameView;
                String title = textView != null ? textView.getText().toString() : shopName;
                // The image work runs on a new thread so the click returns at once; TaskRunnable
                // kind 4 receives the fragment, URL and title.
                new Thread(new TaskRunnable(workbenchFragment, qrImage, title, 4)).start();
                return;
            case 2:
                String shareUrl = workbenchFragment.shareQrUrl;
                // A null or empty shareQrUrl falls back to qrImageUrl; if that is missing too, the
                // code after this block asks for a reload.
                String qrSource = (shareUrl == null || shareUrl.isEmpty()) ? workbenchFragment.qrImageUrl : workbenchFragment.shareQrUrl;
                if (qrSource != null && !qrSource.isEmpty()) {
                    TextView nameView = workbenchFragment.shopNameView;
                    if (nameView != null) {
                        shopName = nameView.getText().toString();
                    }
                    String text = TextUtil.builderOf("【", shopName, "】微信扫码，直接进店下单：").append(workbenchFragment.shopUrl).toString();
                    // Clipboard failure is swallowed, so the toast and share thread still run.
                    try {
                        ((ClipboardManager) workbenchFragment.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("店铺推广文案", text));
                    } catch (Exception ignored) {
                    }
                    Toast.makeText(workbenchFragment.context, "正在调起微信…", Toast.LENGTH_SHORT).show();
                    // The share task gets the same text that was copied.
                    new Thread(new PopupTask(workbenchFragment, qrSource, shopName, text)).start();
                    return;
                }
                Toast.makeText(workbenchFragment.context, "二维码生成中，请稍候", Toast.LENGTH_SHORT).show();
                workbenchFragment.loadShopQrcode();
                return;
            case 3:
                String qrUrl = workbenchFragment.qrImageUrl;
                // This action checks only qrImageUrl, not shareQrUrl.
                if (qrUrl != null && !qrUrl.isEmpty()) {
                    LayoutInflater inflater = workbenchFragment.getLayoutInflater();
                    // With a null root the layout's own root params are ignored; the width is set
                    // on the window after show.
                    View dialogView = inflater.inflate(R.layout.dialog_shop_h5_qrcode, null);
                    AlertDialog dialog = new AlertDialog.Builder(workbenchFragment.context).setView(dialogView).create();
                    ImageView qrImageView = (ImageView) dialogView.findViewById(R.id.iv_shop_h5_qr);
                    TextView shopNameTextView = (TextView) dialogView.findViewById(R.id.tv_qr_shop_name);
                    TextView qrUrlTextView = (TextView) dialogView.findViewById(R.id.tv_qr_url);
                    TextView saveTextView = (TextView) dialogView.findViewById(R.id.tv_qr_save);
                    TextView copyTextView = (TextView) dialogView.findViewById(R.id.tv_qr_copy);
                    TextView closeTextView = (TextView) dialogView.findViewById(R.id.tv_qr_close);
                    // Name, URL and image views are each filled only if found in the layout.
                    if (shopNameTextView != null && workbenchFragment.shopNameView != null) {
                        shopNameTextView.setText(workbenchFragment.shopNameView.getText());
                    }
                    if (qrUrlTextView != null) {
                        qrUrlTextView.setText(workbenchFragment.shopUrl);
                    }
                    if (qrImageView != null) {
                        com.bumptech.glide.Glide.with(workbenchFragment.context).load(workbenchFragment.qrImageUrl).into(qrImageView);
                    }
                    // The dialog's save and copy buttons reuse actions 1 and 2, so they behave
                    // like the workbench buttons and leave the dialog open.
                    saveTextView.setOnClickListener(new ShopPromoClickListener(workbenchFragment, 1));
                    copyTextView.setOnClickListener(new ShopPromoClickListener(workbenchFragment, 2));
                    closeTextView.setOnClickListener(new DialogDismissListener(dialog, 10));
                    dialog.show();
                    // The size is set after show(), once the dialog's window is in use.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // 86% of screen width: 1080 px gives 928.
                        window.setLayout((int) (workbenchFragment.getResources().getDisplayMetrics().widthPixels * 0.86f), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    return;
                }
                Toast.makeText(workbenchFragment.context, "二维码生成中，请稍候", Toast.LENGTH_SHORT).show();
                workbenchFragment.loadShopQrcode();
                return;
            case 4:
                workbenchFragment.startActivity(new Intent(workbenchFragment.context, MessageCenterActivity.class));
                // Opening the message center hides the dot.
                workbenchFragment.messageDot.setVisibility(View.GONE);
                return;
            default:
                workbenchFragment.setBusinessOpen(true);
                return;
        }
    }
}
