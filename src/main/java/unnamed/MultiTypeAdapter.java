/*
 * One RecyclerView adapter serves five kinds of list, with the kind fixed by viewType at
 * construction. onCreateViewHolder inflates that kind's row layout and fills its holder's view
 * fields, and onBindViewHolder casts the holder and the item at the position back to the same kind
 * and sets text, colors, visibility and click listeners. Taps go to small listener objects that
 * get this adapter, the bound item, its position and an action number. The chat and message-center
 * kinds require context to be that exact activity, and items must be assigned before the list is
 * laid out, since the count reads it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.MessageCenterActivity;
import com.tormedor.xinfenshopmerchant.adapter.CategoryAdapter.CategoryViewHolder;
import com.tormedor.xinfenshopmerchant.adapter.ChatMessageAdapter.DeliveryVH;
import com.tormedor.xinfenshopmerchant.adapter.ChatMessageAdapter.NormalVH;
import com.tormedor.xinfenshopmerchant.adapter.MessageAdapter.MessageViewHolder;
import com.tormedor.xinfenshopmerchant.adapter.OrderAdapter.OrderHolder;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.ChatMessageBean;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.bean.QuickToolBean;
import com.tormedor.xinfenshopmerchant.net.HostSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Kind of list shown: 0 categories, 1 chat messages, 2 message center, 3 orders, any other quick tools.
    public final int viewType;
    /**
     * This is cast to String when binding chat rows. It is shown as the name on received messages
     * and on delivery rows. The message center puts its MultiCallbackAdapter here, which
     * ActionClickListener reads on a tap.
     */
    public Object extra;
    /**
     * Cast to ChatActivity for the chat kind and to MessageCenterActivity for the message-center
     * kind, so for those it must be that activity; the other kinds use it only to inflate rows.
     */
    public Context context;
    /**
     * The category, message-center and quick-tool kinds cast this to ArrayList, so they need one,
     * while chat and orders read it as a plain List.
     */
    public List items;

    /**
     * Leaves context and items null, so both must be assigned before the adapter is attached or
     * getItemCount throws NullPointerException.
     */
    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Order-list constructor that fixes the kind at 3 and takes context and items at once.
     */
    public MultiTypeAdapter(Context context, ArrayList items) {
        this.viewType = 3;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every kind returns the size of items; the branches differ only in the cast.
        switch (viewType) {
            case 1:
                return items.size();
            case 0:
                return ((ArrayList) items).size();
            case 2:
                return ((ArrayList) items).size();
            case 3:
                return this.items.size();
            default:
                return ((ArrayList) items).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the chat kind has two row types: a message of type 3 gets row type 1 (the delivery
        // card) and every other message gets 0. Other kinds return the superclass default, 0.
        switch (viewType) {
            case 1:
                ChatMessageBean chatMessageBean = (ChatMessageBean) items.get(position);
                return chatMessageBean.getMessageType() == 3 ? 1 : 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder passed in was built by onCreateViewHolder for the same kind, so each branch
        // can cast it directly.
        switch (viewType) {
            case 2:
                MessageViewHolder messageHolder = (MessageViewHolder) holder;
                final MessageCenterActivity messageCenterActivity = (MessageCenterActivity) context;
                MessageBean msg = (MessageBean) ((ArrayList) items).get(position);
                // A null entry is skipped, so the recycled row keeps whatever it showed before.
                if (msg != null) {
                    final TextView tvTitle = messageHolder.tvTitle;
                    final ImageView ivIcon = messageHolder.ivIcon;
                    tvTitle.setText(msg.getTitle());
                    messageHolder.tvContent.setText(msg.getContent());
                    messageHolder.tvTime.setText(msg.getTime());
                    // Types 1 to 3 each set an icon and a tint color; any other type leaves the
                    // icon as the row last had it.
                    switch (msg.getType()) {
                        case 1:
                            ivIcon.setImageResource(R.drawable.ic_message_bell);
                            ivIcon.setColorFilter(messageCenterActivity.getResources().getColor(R.color.orange_main));
                            break;
                        case 2:
                            ivIcon.setImageResource(R.drawable.ic_tool_after_sale);
                            ivIcon.setColorFilter(messageCenterActivity.getResources().getColor(R.color.danger_color));
                            break;
                        case 3:
                            ivIcon.setImageResource(R.drawable.ic_order);
                            ivIcon.setColorFilter(messageCenterActivity.getResources().getColor(R.color.info_color));
                            break;
                    }
                    // Unread messages show the dot and a bold title at full opacity, while read
                    // ones fade to 0.6.
                    messageHolder.viewUnreadDot.setVisibility(msg.isRead() ? View.GONE : View.VISIBLE);
                    tvTitle.getPaint().setFakeBoldText(!msg.isRead());
                    tvTitle.setAlpha(msg.isRead() ? 0.6f : 1.0f);
                    // The listener gets this adapter, the message, its position and action 2, and
                    // on a tap reads extra as described on that field.
                    messageHolder.itemView.setOnClickListener(new ActionClickListener(this, msg, position, 2));
                }
                break;
            case 0:
                CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                TextView tvName = categoryHolder.tvCategoryName;
                CategoryBean category = (CategoryBean) ((ArrayList) items).get(position);

                if (category != null) {
                    TextView tvUp = categoryHolder.tvMoveUp;
                    TextView tvDown = categoryHolder.tvMoveDown;
                    TextView tvGoodsCount = categoryHolder.tvGoodsCount;
                    SwitchCompat switchEnabled = categoryHolder.switchEnabled;
                    TextView tvEdit = categoryHolder.tvEdit;
                    TextView tvDelete = categoryHolder.tvDelete;

                    tvName.setText(category.getCategoryName() != null ? category.getCategoryName() : "");

                    // Appends the count unit, so 12 goods shows as "12件".
                    tvGoodsCount.setText(category.getGoodsCount() + "件");

                    // A recycled row still holds the previous category's listener: drop it first.
                    switchEnabled.setOnCheckedChangeListener(null);
                    switchEnabled.setChecked(category.isEnabled());
                    // Disabled categories dim the name to half opacity.
                    tvName.setAlpha(category.isEnabled() ? 1.0f : 0.5f);

                    // The trailing number tells the shared listener class which view was tapped: 0
                    // for this up view, 1 for the down view on the next line. The edit and delete
                    // views use 0 and 1 the same way.
                    tvUp.setOnClickListener(new CategoryClickListener(this, category, position, 0));
                    tvDown.setOnClickListener(new CategoryClickListener(this, category, position, 1));
                    // Attached only after setChecked above, so binding itself never reports a
                    // change and only user toggles reach this listener.
                    switchEnabled.setOnCheckedChangeListener(new ItemSwitchListener(this, category, categoryHolder, position, 0));
                    tvEdit.setOnClickListener(new CategoryEditListener(this, category, position, 0));
                    tvDelete.setOnClickListener(new CategoryEditListener(this, category, position, 1));
                }
                break;
            case 3:
                OrderHolder orderHolder = (OrderHolder) holder;
                // No null check here, unlike the other kinds, so a null order throws when its
                // fields are read.
                OrderBean order = (OrderBean) items.get(position);

                TextView tvOrderId = orderHolder.tvOrderId;
                TextView tvStatus = orderHolder.tvOrderStatus;
                TextView tvAfterSale = orderHolder.tvAfterSaleTag;
                Button btnOpt = orderHolder.btnOpt;

                tvOrderId.setText("订单号：" + order.getOrderId());

                orderHolder.tvUserInfo.setText(order.getUserInfo());

                orderHolder.tvTotalPrice.setText("¥" + order.getTotalMoney());

                // Hidden by default so a recycled row never keeps a stale button; only statuses 0,
                // 4 and 10 show it again below.
                btnOpt.setVisibility(View.GONE);
                int color = 0;
                String statusStr = "";

                // Status picks the label, its color and the button: 0 shows an accept button in
                // red, 4 a refund button in orange, 10 a cancel-handling button in orange.
                // Statuses 1 to 3 and 5 to 7 have no button, and any other value shows the
                // unknown-status label in grey.
                switch (order.getStatus()) {
                    case 0:
                        btnOpt.setVisibility(View.VISIBLE);
                        btnOpt.setText("接单");
                        btnOpt.setBackgroundColor(0xFFE6212A);
                        statusStr = "待接单";
                        color = 0xFFE6212A;
                        break;
                    case 1:
                        statusStr = "配送中";
                        color = 0xFF0066CC;
                        break;
                    case 2:
                        statusStr = "已完成";
                        color = 0xFF009944;
                        break;
                    case 3:
                        statusStr = "已取消";
                        color = 0xFF999999;
                        break;
                    case 4:
                        btnOpt.setVisibility(View.VISIBLE);
                        btnOpt.setText("处理退款");
                        btnOpt.setBackgroundColor(0xFFFF9800);
                        statusStr = "售后订单";
                        color = 0xFFFF9800;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        statusStr = "售后订单";
                        color = 0xFF9C27B0;
                        break;
                    case 10:
                        btnOpt.setVisibility(View.VISIBLE);
                        btnOpt.setText("处理取消");
                        btnOpt.setBackgroundColor(0xFFFF9800);
                        statusStr = "取消中";
                        color = 0xFFFF9800;
                        break;
                    default:
                        statusStr = "未知状态";
                        color = 0xFF666666;
                        break;
                }
                tvStatus.setText(statusStr);
                tvStatus.setTextColor(color);

                // Statuses 4 to 7 show the order's own after-sale text, colored per status; 10
                // shows a fixed cancel-request text; everything else hides the tag, which also
                // clears it on recycled rows.
                int afterSaleStatus = order.getStatus();
                if (afterSaleStatus >= 4 && afterSaleStatus <= 7) {
                    tvAfterSale.setVisibility(View.VISIBLE);
                    tvAfterSale.setText(order.getAfterSaleStatusText());

                    // Status 4 uses a drawable background while 5 to 7 use flat background colors.
                    switch (afterSaleStatus) {
                        case 4:
                            tvAfterSale.setTextColor(0xFFFF9800);
                            tvAfterSale.setBackgroundResource(R.drawable.after_sale_tag_bg);
                            break;
                        case 5:
                            tvAfterSale.setTextColor(0xFF00C853);
                            tvAfterSale.setBackgroundColor(0xFFE8F5E9);
                            break;
                        case 6:
                            tvAfterSale.setTextColor(0xFFF44336);
                            tvAfterSale.setBackgroundColor(0xFFFFEBEE);
                            break;
                        case 7:
                            tvAfterSale.setTextColor(0xFF2196F3);
                            tvAfterSale.setBackgroundColor(0xFFE3F2FD);
                            break;
                    }
                } else if (afterSaleStatus == 10) {
                    tvAfterSale.setVisibility(View.VISIBLE);
                    tvAfterSale.setText("用户申请取消");
                    tvAfterSale.setTextColor(0xFFFF9800);
                    tvAfterSale.setBackgroundColor(0xFFFFF3E0);
                } else {
                    tvAfterSale.setVisibility(View.GONE);
                }

                // A tap on the whole row sends action 0 and a tap on the button sends action 1;
                // both carry the position and the order.
                orderHolder.itemView.setOnClickListener(new OrderActionListener(this, position, order, 0));
                btnOpt.setOnClickListener(new OrderActionListener(this, position, order, 1));
                break;
            // Sits before case 1 yet is still taken only for kinds other than 0 to 3, because
            // switch order does not change which case matches.
            default:
                QuickToolViewHolder toolHolder = (QuickToolViewHolder) holder;
                QuickToolBean tool = (QuickToolBean) ((ArrayList) items).get(position);

                if (tool != null) {
                    toolHolder.icon.setImageResource(tool.getIconRes());
                    toolHolder.title.setText(tool.getName());
                    // The listener gets this adapter, the tool and its position; unlike the others
                    // it takes no action number.
                    toolHolder.itemView.setOnClickListener(new ListItemClickListener(this, tool, position));
                }
                break;
            case 1:
                ChatActivity chatActivity = (ChatActivity) context;
                // For the chat kind extra must be a String or null; anything else throws
                // ClassCastException on every bind.
                String senderName = (String) this.extra;
                ChatMessageBean message = (ChatMessageBean) items.get(position);
                // The holder type follows getItemViewType, so delivery holders appear only for
                // messages of type 3.
                if (holder instanceof DeliveryVH) {
                    DeliveryVH deliveryHolder = (DeliveryVH) holder;
                    TextView tvDeliveryText = deliveryHolder.tvDeliveryText;
                    ImageView ivPhoto2 = deliveryHolder.ivPhoto2;
                    deliveryHolder.tvSenderName.setText(senderName);
                    try {
                        JSONObject contentObj = new JSONObject(message.getContent());
                        String deliveryText = contentObj.optString("text", "骑手拍照送达");
                        tvDeliveryText.setText(deliveryText);
                        JSONArray images = contentObj.optJSONArray("images");
                        // The first photo loads only when there is at least one image and is
                        // cleared otherwise. The second is shown only when there are two or more
                        // and is otherwise hidden. Any images after the second are ignored.
                        if (images != null && images.length() > 0) {
                            // Relative paths are turned into full URLs by resolveUrl before Glide
                            // loads them, with the default avatar as placeholder.
                            Glide.with(chatActivity).load(resolveUrl(images.optString(0))).placeholder(R.drawable.ic_default_avatar).into(deliveryHolder.ivPhoto1);
                        } else {
                            Glide.with(chatActivity).clear(deliveryHolder.ivPhoto1);
                        }
                        if (images != null && images.length() > 1) {
                            ivPhoto2.setVisibility(View.VISIBLE);
                            Glide.with(chatActivity).load(resolveUrl(images.optString(1))).into(ivPhoto2);
                        } else {
                            ivPhoto2.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Content that is not valid JSON is shown raw as the delivery text, with
                        // both photos cleared or hidden so the recycled row shows none.
                        tvDeliveryText.setText(message.getContent());
                        Glide.with(chatActivity).clear(deliveryHolder.ivPhoto1);
                        ivPhoto2.setVisibility(View.GONE);
                    }
                } else {
                    NormalVH chatHolder = (NormalVH) holder;
                    TextView tvTime = chatHolder.tvTime;
                    View layoutLocationLeft = chatHolder.layoutLocationLeft;
                    View layoutLocationRight = chatHolder.layoutLocationRight;
                    View layoutRight = chatHolder.layoutRight;
                    ImageView imageLeftIv = chatHolder.ivImageLeft;
                    TextView tvLeftMessage = chatHolder.tvTextLeft;
                    ImageView imageRightIv = chatHolder.ivImageRight;
                    TextView tvRightMessage = chatHolder.tvTextRight;
                    tvTime.setText(message.getTime());
                    // Sender type 0 uses the right-hand layout with no name, and any other sender
                    // type uses the left-hand layout with the name from extra.
                    if (message.getSenderType() == 0) {
                        // All three right-hand content views are hidden first, so only the one
                        // matching this message's type is shown. A type other than 0, 1 or 2
                        // leaves the bubble empty.
                        chatHolder.layoutLeft.setVisibility(View.GONE);
                        layoutRight.setVisibility(View.VISIBLE);
                        tvRightMessage.setVisibility(View.GONE);
                        imageRightIv.setVisibility(View.GONE);
                        layoutLocationRight.setVisibility(View.GONE);
                        // Message type 0 is text, 1 an image path or URL passed to loadImage, 2 a
                        // location with name and coordinates.
                        if (message.getMessageType() == 0) {
                            tvRightMessage.setVisibility(View.VISIBLE);
                            tvRightMessage.setText(message.getContent());
                        } else if (message.getMessageType() == 1) {
                            imageRightIv.setVisibility(View.VISIBLE);
                            loadImage(imageRightIv, message.getContent());
                        } else if (message.getMessageType() == 2) {
                            layoutLocationRight.setVisibility(View.VISIBLE);
                            chatHolder.tvLocationNameRight.setText(message.getLocationName());
                            // Coordinates are printed with four decimals, so a latitude of
                            // 31.230416 shows as 31.2304.
                            chatHolder.tvLocationAddrRight.setText(String.format("纬度:%.4f 经度:%.4f", message.getLatitude(), message.getLongitude()));
                        }
                    } else {
                        chatHolder.layoutLeft.setVisibility(View.VISIBLE);
                        layoutRight.setVisibility(View.GONE);
                        chatHolder.tvSenderName.setText(senderName);
                        tvLeftMessage.setVisibility(View.GONE);
                        imageLeftIv.setVisibility(View.GONE);
                        layoutLocationLeft.setVisibility(View.GONE);
                        if (message.getMessageType() == 0) {
                            tvLeftMessage.setVisibility(View.VISIBLE);
                            tvLeftMessage.setText(message.getContent());
                        } else if (message.getMessageType() == 1) {
                            imageLeftIv.setVisibility(View.VISIBLE);
                            loadImage(imageLeftIv, message.getContent());
                        } else if (message.getMessageType() == 2) {
                            layoutLocationLeft.setVisibility(View.VISIBLE);
                            chatHolder.tvLocationNameLeft.setText(message.getLocationName());
                            chatHolder.tvLocationAddrLeft.setText(String.format("纬度:%.4f 经度:%.4f", message.getLatitude(), message.getLongitude()));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter kind, this.viewType, not on the parameter, which is the row type
        // from getItemViewType and only matters for chat.
        switch (this.viewType) {
            case 1:
                final ChatActivity chatActivity = (ChatActivity) context;
                // Row type 1 gets the delivery card layout; every other chat row gets the normal
                // two-sided bubble layout.
                if (viewType == 1) {
                    View view = LayoutInflater.from(chatActivity).inflate(R.layout.item_msg_delivery, parent, false);
                    DeliveryVH holder = new DeliveryVH(view);
                    holder.tvSenderName = view.findViewById(R.id.tv_name);
                    holder.tvDeliveryText = view.findViewById(R.id.tv_delivery_text);
                    holder.ivPhoto1 = view.findViewById(R.id.iv_photo1);
                    holder.ivPhoto2 = view.findViewById(R.id.iv_photo2);
                    return holder;
                } else {
                    View view = LayoutInflater.from(chatActivity).inflate(R.layout.item_chat_message, parent, false);
                    NormalVH holder = new NormalVH(view);
                    holder.tvTime = view.findViewById(R.id.tv_time);
                    holder.layoutLeft = view.findViewById(R.id.layout_left);
                    holder.layoutRight = view.findViewById(R.id.layout_right);
                    holder.tvSenderName = view.findViewById(R.id.tv_sender_name);
                    holder.tvTextLeft = view.findViewById(R.id.tv_text_left);
                    holder.tvTextRight = view.findViewById(R.id.tv_text_right);
                    holder.ivImageLeft = view.findViewById(R.id.iv_image_left);
                    holder.ivImageRight = view.findViewById(R.id.iv_image_right);
                    holder.layoutLocationLeft = view.findViewById(R.id.layout_location_left);
                    holder.layoutLocationRight = view.findViewById(R.id.layout_location_right);
                    holder.tvLocationNameLeft = view.findViewById(R.id.tv_location_name_left);
                    holder.tvLocationNameRight = view.findViewById(R.id.tv_location_name_right);
                    holder.tvLocationAddrLeft = view.findViewById(R.id.tv_location_addr_left);
                    holder.tvLocationAddrRight = view.findViewById(R.id.tv_location_addr_right);
                    return holder;
                }
            case 2:
                final MessageCenterActivity messageCenterActivity = (MessageCenterActivity) context;
                View messageView = LayoutInflater.from(messageCenterActivity).inflate(R.layout.item_message, parent, false);
                MessageViewHolder messageHolder = new MessageViewHolder(messageView);
                messageHolder.ivIcon = messageView.findViewById(R.id.iv_msg_icon);
                messageHolder.tvTitle = messageView.findViewById(R.id.tv_msg_title);
                messageHolder.tvContent = messageView.findViewById(R.id.tv_msg_content);
                messageHolder.tvTime = messageView.findViewById(R.id.tv_msg_time);
                messageHolder.viewUnreadDot = messageView.findViewById(R.id.view_unread_dot);
                return messageHolder;
            case 0:
                // Kinds 0, 3 and quick tools inflate with the plain context, so any Context works
                // for them.
                View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder(view);
                holder.tvMoveUp = view.findViewById(R.id.tv_move_up);
                holder.tvMoveDown = view.findViewById(R.id.tv_move_down);
                holder.tvCategoryName = view.findViewById(R.id.tv_category_name);
                holder.tvGoodsCount = view.findViewById(R.id.tv_goods_count);
                holder.switchEnabled = view.findViewById(R.id.switch_enabled);
                holder.tvEdit = view.findViewById(R.id.tv_edit);
                holder.tvDelete = view.findViewById(R.id.tv_delete);
                return holder;
            case 3:
                View orderView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
                OrderHolder orderHolder = new OrderHolder(orderView);
                orderHolder.tvOrderId = orderView.findViewById(R.id.tv_order_id);
                orderHolder.tvOrderStatus = orderView.findViewById(R.id.tv_status);
                orderHolder.tvUserInfo = orderView.findViewById(R.id.tv_user_info);
                orderHolder.tvTotalPrice = orderView.findViewById(R.id.tv_money);
                orderHolder.btnOpt = orderView.findViewById(R.id.btn_order_opt);
                orderHolder.tvAfterSaleTag = orderView.findViewById(R.id.tv_after_sale_tag);
                return orderHolder;
            default:
                View toolView = LayoutInflater.from(context).inflate(R.layout.item_quick_tool, parent, false);
                QuickToolViewHolder toolHolder = new QuickToolViewHolder(toolView);
                toolHolder.icon = toolView.findViewById(R.id.iv_tool_icon);
                toolHolder.title = toolView.findViewById(R.id.tv_tool_name);
                return toolHolder;
        }
    }

    /**
     * Passing a List that is not an ArrayList throws ClassCastException here, before the notify
     * runs.
     */
    public void setItems(List items) {
        this.items = (ArrayList) items;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input comes back unchanged. A path starting with "/" is joined onto the base
     * from HostSetting.url with its leading slash dropped, so "/img/a.png" becomes that base plus
     * "img/a.png". Anything else, including full URLs and content URIs, is returned as is.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (!url.startsWith("http") && url.startsWith("/")) {
            return HostSetting.url("https://shop.example/") + url.substring(1);
        }
        return url;
    }

    public static void loadImage(ImageView imageView, String imagePath) {
        if (imagePath == null || imagePath.isEmpty()) {
            imageView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        try {
            String resolved = resolveUrl(imagePath);
            // The "http" prefix matches both http and https URLs, including ones built by
            // resolveUrl.
            if (resolved.startsWith("http")) {
                Glide.with(imageView.getContext()).load(resolved).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).into(imageView);
            } else if (resolved.startsWith("content://")) {
                imageView.setImageURI(Uri.parse(resolved));
            } else {
                File file = new File(resolved);
                if (file.exists()) {
                    imageView.setImageURI(Uri.fromFile(file));
                } else {
                    imageView.setImageResource(R.drawable.ic_default_avatar);
                }
            }
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.ic_default_avatar);
        }
    }
}
