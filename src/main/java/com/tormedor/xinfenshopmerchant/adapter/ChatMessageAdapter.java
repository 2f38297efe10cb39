/*
 * Renders a chat conversation in which each message is either a normal bubble or a delivery card.
 * getItemViewType sends messageType 3 to the card layout and every other type to the bubble
 * layout, and onBindViewHolder branches on the holder class to fill it. Bubbles sit on the right
 * for senderType 0 and on the left, labelled with the target name, otherwise, and show text, an
 * image or a location according to messageType. Cards parse the content as JSON for a caption and
 * up to three photos. Image paths go through fullUrl so that server-relative paths become full
 * URLs before loading.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 聊天消息列表适配器（RecyclerView Adapter）
// 支持四种消息类型：文本/图片/位置（Type 0/1/2）+ 挂单派送卡（Type 3）
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ChatMessageBean> mList;
    /**
     * Name shown on every left-side bubble and on every delivery card; it is set once in the
     * constructor.
     */
    private String mTargetName;

    /**
     * View types returned by getItemViewType; they are separate from messageType values, so
     * messageType 3 maps to VIEW_DELIVERY and all others to VIEW_NORMAL.
     */
    private static final int VIEW_NORMAL = 0;
    private static final int VIEW_DELIVERY = 1;

    public ChatMessageAdapter(Context context, String targetName) {
        mContext = context;
        mTargetName = targetName;
        mList = new ArrayList<>();
    }

    public void setData(List<ChatMessageBean> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and notifies only that slot; e.g. with 5 messages the new one lands at
     * index 5. The list must accept add, because a list passed to setData is used directly.
     */
    public void addMessage(ChatMessageBean bean) {
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageBean msg = mList.get(position);
        if (msg.getMessageType() == 3) { // 3=挂单派送卡
            return VIEW_DELIVERY;
        }
        return VIEW_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_DELIVERY) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_msg_delivery, parent, false);
            return new DeliveryVH(v);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
        return new NormalVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessageBean msg = mList.get(position);

        // 派送卡
        if (holder instanceof DeliveryVH) {
            DeliveryVH vh = (DeliveryVH) holder;
            vh.tvSenderName.setText(mTargetName);

            // 解析 JSON 内容
            try {
                // Card content is expected to be a JSON object with an optional "text" caption and
                // an optional "images" array; any parse or load exception falls to the catch
                // below.
                JSONObject obj = new JSONObject(msg.getContent());
                // A missing caption falls back to the default delivery text.
                vh.tvDeliveryText.setText(obj.optString("text", "骑手拍照送达"));
                
                JSONArray images = obj.optJSONArray("images");
                // 加载第一张图片
                if (images != null && images.length() > 0) {
                    // Only the first photo gets a placeholder. Its view is never hidden: with no
                    // images it is only cleared. For example, an array of two URLs fills photos 1
                    // and 2 and hides photo 3.
                    Glide.with(mContext).load(fullUrl(images.optString(0))).placeholder(R.drawable.ic_default_avatar).into(vh.ivPhoto1);
                } else Glide.with(mContext).clear(vh.ivPhoto1);
                // Photos 2 and 3 are hidden unless that index exists, and photo 1 is cleared, so a
                // recycled card does not keep photos from an earlier message.
                if (images != null && images.length() > 1) {
                    vh.ivPhoto2.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(fullUrl(images.optString(1))).into(vh.ivPhoto2);
                } else vh.ivPhoto2.setVisibility(View.GONE);
                if (images != null && images.length() > 2) {
                    vh.ivPhoto3.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(fullUrl(images.optString(2))).into(vh.ivPhoto3);
                } else vh.ivPhoto3.setVisibility(View.GONE);
                
            } catch (Exception e) {
                // The raw content is shown as the caption, and the photos are reset the same way
                // as in the no-image case.
                vh.tvDeliveryText.setText(msg.getContent());
                Glide.with(mContext).clear(vh.ivPhoto1);
                vh.ivPhoto2.setVisibility(View.GONE);
                vh.ivPhoto3.setVisibility(View.GONE);
            }
            return;
        }

        // 普通消息
        NormalVH vh = (NormalVH) holder;
        // The time is set before the side is chosen, so both sides show it.
        vh.tvTime.setText(msg.getTime());

        // Only senderType 0 goes right; every other value, not just one specific code, goes left
        // with the target name.
        if (msg.getSenderType() == 0) {
            // All three content views on this side are hidden first, and only the one matching
            // messageType is shown again. A recycled row therefore never keeps another message's
            // content, and any type other than 0, 1 or 2 leaves the bubble empty.
            vh.layoutLeft.setVisibility(View.GONE);
            vh.layoutRight.setVisibility(View.VISIBLE);
            vh.tvTextRight.setVisibility(View.GONE);
            vh.ivImageRight.setVisibility(View.GONE);
            vh.layoutLocationRight.setVisibility(View.GONE);

            if (msg.getMessageType() == 0) {
                vh.tvTextRight.setVisibility(View.VISIBLE);
                vh.tvTextRight.setText(msg.getContent());
            } else if (msg.getMessageType() == 1) {
                vh.ivImageRight.setVisibility(View.VISIBLE);
                loadImage(vh.ivImageRight, msg.getContent());
            } else if (msg.getMessageType() == 2) {
                vh.layoutLocationRight.setVisibility(View.VISIBLE);
                vh.tvLocationNameRight.setText(msg.getLocationName());
                // Coordinates are rounded to four decimals, e.g. a latitude of 31.230416 shows as
                // 31.2304.
                vh.tvLocationAddrRight.setText(String.format("纬度:%.4f 经度:%.4f", msg.getLatitude(), msg.getLongitude()));
            }
        } else {
            vh.layoutLeft.setVisibility(View.VISIBLE);
            vh.layoutRight.setVisibility(View.GONE);
            vh.tvSenderName.setText(mTargetName);
            vh.tvTextLeft.setVisibility(View.GONE);
            vh.ivImageLeft.setVisibility(View.GONE);
            vh.layoutLocationLeft.setVisibility(View.GONE);

            if (msg.getMessageType() == 0) {
                vh.tvTextLeft.setVisibility(View.VISIBLE);
                vh.tvTextLeft.setText(msg.getContent());
            } else if (msg.getMessageType() == 1) {
                vh.ivImageLeft.setVisibility(View.VISIBLE);
                loadImage(vh.ivImageLeft, msg.getContent());
            } else if (msg.getMessageType() == 2) {
                vh.layoutLocationLeft.setVisibility(View.VISIBLE);
                vh.tvLocationNameLeft.setText(msg.getLocationName());
                vh.tvLocationAddrLeft.setText(String.format("纬度:%.4f 经度:%.4f", msg.getLatitude(), msg.getLongitude()));
            }
        }
    }

    /**
     * Picks a loader from the form of the resolved path. http and https URLs go through Glide with
     * the default avatar as placeholder and error image, content URIs and existing files are set
     * directly, and empty input, a missing file or any exception shows the default avatar.
     */
    private void loadImage(ImageView iv, String content) {
        if (content == null || content.isEmpty()) {
            iv.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        try {
            String url = fullUrl(content);
            // The prefix test also matches https URLs.
            if (url.startsWith("http")) {
                Glide.with(iv.getContext()).load(url).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(iv);
            } else if (url.startsWith("content://")) {
                iv.setImageURI(Uri.parse(url));
            } else {
                // Any other string is treated as a local file path; if no file exists there, the
                // default avatar is shown.
                File f = new File(url);
                if (f.exists()) iv.setImageURI(Uri.fromFile(f));
                else iv.setImageResource(R.drawable.ic_default_avatar);
            }
        } catch (Exception e) {
            iv.setImageResource(R.drawable.ic_default_avatar);
        }
    }

    // 服务器地址
    private static final String SERVER_URL = "http://203.0.113.1/";

    // 如果 URL 是相对路径，自动补全为完整服务器地址
    private String fullUrl(String path) {
        // Null and empty paths are returned unchanged.
        if (TextUtils.isEmpty(path)) return path;
        if (path.startsWith("http")) return path; // 已经是完整 URL
        // Only a leading slash marks a server-relative path. The slash is dropped because
        // SERVER_URL already ends in one, so "/img/a.jpg" becomes the resolved base followed by
        // "img/a.jpg".
        if (path.startsWith("/")) return HostSetting.url(SERVER_URL) + path.substring(1);
        // Other strings, such as content URIs or file paths, pass through for loadImage to handle.
        return path;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    // 派送卡 ViewHolder（item_msg_delivery.xml）
    public static class DeliveryVH extends RecyclerView.ViewHolder {
        public TextView tvSenderName, tvDeliveryText;
        public ImageView ivPhoto1, ivPhoto2, ivPhoto3;
        public DeliveryVH(@NonNull View itemView) {
            super(itemView);
            tvSenderName = itemView.findViewById(R.id.tv_name);
            tvDeliveryText = itemView.findViewById(R.id.tv_delivery_text);
            ivPhoto1 = itemView.findViewById(R.id.iv_photo1);
            ivPhoto2 = itemView.findViewById(R.id.iv_photo2);
            ivPhoto3 = itemView.findViewById(R.id.iv_photo3);
        }
    }

    // 普通消息 ViewHolder（item_chat_message.xml）
    public static class NormalVH extends RecyclerView.ViewHolder {
        public LinearLayout layoutLeft, layoutRight;
        /**
         * tvSenderName belongs to the left side only; right-side bubbles carry no name.
         */
        public TextView tvSenderName, tvTextLeft, tvTextRight, tvTime;
        public ImageView ivImageLeft, ivImageRight;
        public LinearLayout layoutLocationLeft, layoutLocationRight;
        public TextView tvLocationNameLeft, tvLocationNameRight;
        public TextView tvLocationAddrLeft, tvLocationAddrRight;

        public NormalVH(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            layoutLeft = itemView.findViewById(R.id.layout_left);
            layoutRight = itemView.findViewById(R.id.layout_right);
            tvSenderName = itemView.findViewById(R.id.tv_sender_name);
            tvTextLeft = itemView.findViewById(R.id.tv_text_left);
            tvTextRight = itemView.findViewById(R.id.tv_text_right);
            ivImageLeft = itemView.findViewById(R.id.iv_image_left);
            ivImageRight = itemView.findViewById(R.id.iv_image_right);
            layoutLocationLeft = itemView.findViewById(R.id.layout_location_left);
            layoutLocationRight = itemView.findViewById(R.id.layout_location_right);
            tvLocationNameLeft = itemView.findViewById(R.id.tv_location_name_left);
            tvLocationNameRight = itemView.findViewById(R.id.tv_location_name_right);
            tvLocationAddrLeft = itemView.findViewById(R.id.tv_location_addr_left);
            tvLocationAddrRight = itemView.findViewById(R.id.tv_location_addr_right);
        }
    }
}
