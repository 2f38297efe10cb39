/*
 * Shows the merchant's message list with three filter tabs: all messages, type 1 and type 2.
 * onCreate wires the views and an empty multi-type adapter, starts an asynchronous request for up
 * to 50 messages and renders the cached list at once. filterMessages rebuilds the filtered list by
 * type from the shared messages field, hands it to the adapter and toggles the empty view.
 * selectTab records the tab, restyles the three tab labels and then filters.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.MessageBean;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionProviderCallback;
import unnamed.ActivityUiHelper;
import unnamed.MessageCenterClickListener;
import unnamed.MultiCallbackAdapter;
import unnamed.MultiTypeAdapter;

public class MessageCenterActivity extends BaseActivity {

    /**
     * Index of the unfiltered tab; tabs 1 and 2 match MessageBean types of the same value.
     */
    public static final int TAB_ALL = 0;

    public RecyclerView messageList;
    public TextView tabAll, tabSystem, tabAfterSale, markAllRead;
    public View emptyView;
    public MultiTypeAdapter adapter;

    public int selectedTab = TAB_ALL;

    /**
     * Raw list expected to hold MessageBean items; filterMessages casts each element, so any other
     * element type throws ClassCastException.
     */
    public List messages;
    /**
     * Rebuilt on every filter call and handed to the adapter as is, without a copy.
     */
    public ArrayList filteredMessages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);

        ActivityUiHelper.enableEdgeToEdge(this);
        ActivityUiHelper.applyTopInset(this, R.id.app_bar_layout);

        // 适配底部导航栏，增加底部 padding
        View contentRoot = findViewById(R.id.rv_message_list);
        if (contentRoot != null) {
            // Adds the navigation bar height to the list's existing bottom padding; if the
            // dimension is not found, 0 is added.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            contentRoot.setPadding(contentRoot.getPaddingLeft(), contentRoot.getPaddingTop(), contentRoot.getPaddingRight(), contentRoot.getPaddingBottom() + navigationBarHeight);
        }

        messageList = findViewById(R.id.rv_message_list);
        tabAll = findViewById(R.id.tv_tab_all);
        tabSystem = findViewById(R.id.tv_tab_system);
        tabAfterSale = findViewById(R.id.tv_tab_after_sale);
        markAllRead = findViewById(R.id.tv_mark_all_read);
        emptyView = findViewById(R.id.layout_empty);

        // Setup RecyclerView
        messageList.setLayoutManager(new LinearLayoutManager(this));
        
        // 创建多类型适配器
        adapter = new MultiTypeAdapter(2);
        // The adapter's fields are set directly before it is attached, so the list starts empty.
        adapter.context = this;
        adapter.items = new ArrayList<>();
        messageList.setAdapter(adapter);

        // Back button
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // Mark all as read
        markAllRead.setOnClickListener(new MessageCenterClickListener(this, 1));

        // Tab clicks
        tabAll.setOnClickListener(v -> selectTab(TAB_ALL));
        tabSystem.setOnClickListener(v -> selectTab(1));
        tabAfterSale.setOnClickListener(v -> selectTab(2));

        // 设置消息点击回调
        adapter.extra = new MultiCallbackAdapter(3, this);
        
        // 从服务器获取最新消息列表
        if (messages == null) {
            // Created here only if still null, so filterMessages below has a list to iterate
            // before any server reply arrives.
            messages = new ArrayList();
        }
        try {
            // Requests page 1 with 50 items, passing -1 as the first argument. The call is
            // enqueued, so the reply arrives later on the callback built with this activity and
            // 16, and filterMessages below runs first on the still-empty list.
            RetrofitClient.getApiService().getMessageList(-1, 1, 50).enqueue(new ActionProviderCallback(16, this));
        } catch (Exception e) {
            filterMessages(selectedTab);
        }

        filterMessages(selectedTab);
    }

    public final void filterMessages(int type) {
        filteredMessages = new ArrayList();
        // Type 0 copies every message, while types 1 and 2 keep only messages whose getType
        // matches; any other type leaves the list empty and shows the empty view. For example,
        // messages of types 1, 2, 1 give two items on tab 1 and one on tab 2.
        if (type == TAB_ALL) {
            filteredMessages.addAll(messages);
        } else if (type == 1) {
            for (Object obj : messages) {
                MessageBean msg = (MessageBean) obj;
                if (msg.getType() == 1) {
                    filteredMessages.add(msg);
                }
            }
        } else if (type == 2) {
            for (Object obj : messages) {
                MessageBean msg = (MessageBean) obj;
                if (msg.getType() == 2) {
                    filteredMessages.add(msg);
                }
            }
        }

        // 更新适配器数据
        if (filteredMessages != null) {
            adapter.items = filteredMessages;
        } else {
            adapter.items = new ArrayList<>();
        }
        // notifyDataSetChanged redraws the whole list because the items reference was swapped
        // rather than edited.
        adapter.notifyDataSetChanged();

        // Show/hide empty view
        emptyView.setVisibility(filteredMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }
    public final void selectTab(int type) {
        // Records the chosen tab so filter calls made without an argument, such as the one in
        // onCreate, use it.
        selectedTab = type;
        
        // Each label turns orange and fake-bold when its index equals type, and secondary-coloured
        // and normal otherwise. An index outside 0 to 2 leaves all three labels unhighlighted and
        // the list empty.
        tabAll.setTextColor(getResources().getColor(type == 0 ? R.color.orange_main : R.color.text_secondary));
        tabAll.getPaint().setFakeBoldText(type == 0);
        
        tabSystem.setTextColor(getResources().getColor(type == 1 ? R.color.orange_main : R.color.text_secondary));
        tabSystem.getPaint().setFakeBoldText(type == 1);

        tabAfterSale.setTextColor(getResources().getColor(type == 2 ? R.color.orange_main : R.color.text_secondary));
        tabAfterSale.getPaint().setFakeBoldText(type == 2);

        filterMessages(type);
    }
}
