/*
 * Shows the merchant's orders as a searchable list split into eight status tabs, with today,
 * seven-day and custom date buttons and pull-to-refresh. Orders are held in allOrders, and
 * applyFilters rebuilds filteredOrders from the current status tab, keyword and date range, hands
 * that list to the adapter and recomputes the count badge on every tab. The search, date and tab
 * listeners write searchKeyword, dateFilter or statusFilter and then call applyFilters again, so
 * these three fields are the state that every refresh reads. While resumed, the fragment reloads
 * orders, schedules a delayed refresh runnable, registers an order-event listener and installs an
 * unread-count callback; onPause and onDestroy remove them again. Row actions either queue network
 * calls (accept, pick, ready) or open the detail or chat screen, copy the address or show a cancel
 * dialog.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.activity.ChatActivity;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.adapter.MerchantOrderAdapter.OnOrderActionListener;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.AppBarOffsetListener;
import unnamed.FilterClickListener;
import unnamed.MerchantOrderAdapter;
import unnamed.OrderActionHandler;
import unnamed.DispatchRunnable;
import unnamed.DialogConfirmListener;
import unnamed.PermissionUtil;
import unnamed.UnreadCountManager;
import unnamed.SingleChoiceListener;
import unnamed.OrderEventHub;
import unnamed.OrderEventListener;
import unnamed.ActivityUiHelper;
import unnamed.TabSelectedListener;
import unnamed.TextUtil;
import unnamed.OrderFragmentCallbacks;
import unnamed.OrderComparator;
import unnamed.SearchEditorListener;
import unnamed.SearchTextWatcher;

/**
 * 订单Fragment
 */
public class OrderFragment extends Fragment implements OnOrderActionListener {

    public View rootView;
    public Context context;

    // 搜索相关
    public EditText searchInput;
    public TextView searchButton;

    // 日期筛选
    public TextView todayButton;
    public TextView sevenDaysButton;
    public TextView customDateButton;

    // 订单类型标签
    public TabLayout orderTabs;

    // 订单列表
    public RecyclerView orderList;
    public MerchantOrderAdapter orderAdapter;
    public LinearLayout emptyLayout;

    /**
     * Empty means no keyword filter; only search() sets it, from the text in the input box.
     */
    public String searchKeyword = "";
    
    // 日期筛选：0=今日, 1=7天, 2=自定义
    public int dateFilter = 0;
    
    // 状态筛选：0=待接单, 1=待出餐, 2=待骑手接单, 3=配送中, 4=已完成, 5=已取消, 6=售后退款, 7=异常订单
    public int statusFilter = 0; 

    /**
     * Rebuilt on every applyFilters call, and the same list object is then given to the adapter as
     * its orders.
     */
    public ArrayList<MerchantOrderBean> filteredOrders;

    // 所有订单数据
    public ArrayList<MerchantOrderBean> allOrders;

    /**
     * Created with no Looper argument inside onCreateView, so it posts to the main thread; it is
     * used only to delay refreshRunnable.
     */
    public android.os.Handler handler;
    public DispatchRunnable refreshRunnable;
    public SwipeRefreshLayout refreshLayout;

    public final HashMap orderCache = new HashMap();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and data are set up only the first time; later calls return the cached
        // rootView, so nothing is inflated or registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
            context = getContext();

            ActivityUiHelper.applyStatusBarInset(rootView.findViewById(R.id.app_bar_layout), context);

            // 初始化搜索相关控件
            searchInput = rootView.findViewById(R.id.et_search);
            searchButton = rootView.findViewById(R.id.tv_search_btn);

            // 初始化日期筛选
            todayButton = rootView.findViewById(R.id.tv_time_today);
            sevenDaysButton = rootView.findViewById(R.id.tv_time_7days);
            customDateButton = rootView.findViewById(R.id.tv_time_custom);

            // 初始化订单类型标签
            orderTabs = rootView.findViewById(R.id.tab_order);
            // The tab order must match the statusFilter indices and the badge count slots 0 to 7
            // used in applyFilters.
            String[] tabs = {"待接单", "待出餐", "待骑手接单", "配送中", "已完成", "已取消", "售后退款", "异常订单"};
            for (String tabText : tabs) {
                TabLayout.Tab tab = orderTabs.newTab();
                // Each tab gets a custom view so that applyFilters can find its tv_tab_badge later
                // and show the count.
                View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_with_badge, null);
                TextView tvTabText = tabView.findViewById(R.id.tv_tab_text);
                tvTabText.setText(tabText);
                tab.setCustomView(tabView);
                orderTabs.addTab(tab);
            }

            // 初始化订单列表
            orderList = rootView.findViewById(R.id.rv_order);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            if (refreshLayout != null) {
                refreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark);
                refreshLayout.setOnRefreshListener(new OrderFragmentCallbacks(this));

                View appBar = rootView.findViewById(R.id.app_bar_layout);
                // A second callback instance tells SwipeRefreshLayout whether the content can
                // still scroll up, which it checks before starting a pull-to-refresh.
                refreshLayout.setOnChildScrollUpCallback(new OrderFragmentCallbacks(this));
                if (appBar instanceof AppBarLayout) {
                    ((AppBarLayout) appBar).addOnOffsetChangedListener(new AppBarOffsetListener(0, this));
                }
            }

            orderList.setLayoutManager(new LinearLayoutManager(context));
            orderAdapter = new MerchantOrderAdapter(context);
            orderAdapter.actionListener = this;
            orderList.setAdapter(orderAdapter);

            // 将拖动/滑动帮助类绑定到订单列表
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
                    return false;
                }

                // A left swipe opens the order and puts the row back.
                @Override
                public void onSwiped(RecyclerView.ViewHolder vh, int direction) {
                    int position = vh.getAdapterPosition();
                    orderAdapter.notifyItemChanged(position);
                    orderAdapter.actionListener.onOrderClick(orderAdapter.orders.get(position), position);
                }
            }).attachToRecyclerView(orderList);

            // 初始化空布局
            emptyLayout = rootView.findViewById(R.id.layout_empty);

            // 设置搜索监听
            searchButton.setOnClickListener(new FilterClickListener(this, 0));
            searchInput.setOnEditorActionListener(new SearchEditorListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(0, this));

            // 设置日期筛选监听
            todayButton.setOnClickListener(new FilterClickListener(this, 1));
            sevenDaysButton.setOnClickListener(new FilterClickListener(this, 2));
            customDateButton.setOnClickListener(new FilterClickListener(this, 3));

            // 设置订单类型标签监听
            orderTabs.addOnTabSelectedListener(new TabSelectedListener(2, this));

            // Replaces the listener assigned right after the adapter was created, so row actions
            // now reach this handler; the swipe callback above reads actionListener only when it
            // fires, so it also reaches this handler.
            orderAdapter.actionListener = new OrderActionHandler(this, 3);

            // 初始化数据
            allOrders = new ArrayList();
            handler = new android.os.Handler();
            refreshRunnable = new DispatchRunnable(18, this);
            // 加载数据
            loadOrders();
            applyFilters();
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one that follows onCreateView.
        loadOrders();
        if (handler != null && refreshRunnable != null) {
            // Removing first leaves at most one pending post; the runnable then fires 3000 ms
            // after the fragment resumes.
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 3000);
        }
        // A new callback built from this fragment is installed on every resume.
        UnreadCountManager.getInstance().refreshCallback = new OrderFragmentCallbacks(this);
        // The adapter gets a copy, so later changes to the manager's map do not show until the
        // next snapshot. An empty map clears the adapter's previous counts.
        HashMap snapshot = new HashMap(UnreadCountManager.getInstance().counts);
        if (orderAdapter != null) {
            orderAdapter.unreadCounts = snapshot;
            orderAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetChanged();
        }
        if (orderListener != null) {
            // Added here and removed in onPause, so the listener is in OrderEventHub.listeners
            // only while the fragment is resumed.
            OrderEventHub.listeners.add(orderListener);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (handler != null && refreshRunnable != null) {
            // Cancels the pending automatic refresh; onResume posts it again.
            handler.removeCallbacks(refreshRunnable);
        }
        if (orderListener != null) {
            OrderEventHub.listeners.remove(orderListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        // Drops the callback installed in onResume, so the singleton no longer refers to this
        // fragment.
        UnreadCountManager.getInstance().refreshCallback = null;
    }

    /**
     * 执行搜索
     */
    public final void search() {
        // Each search replaces the earlier keyword with whatever the input holds, and the result
        // is filtered at once.
        searchKeyword = TextUtil.getText(searchInput);
        applyFilters();
        if (!TextUtils.isEmpty(searchKeyword)) {
            Toast.makeText(context, "搜索：" + searchKeyword, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置日期筛选
     */
    public final void setDateFilter(int type) {
        // 0 means today, 1 the last seven days and 2 custom, matching the three buttons styled
        // below; isWithinDate applies no date limit for 2.
        dateFilter = type;
        
        // 重置所有按钮样式
        todayButton.setBackgroundResource(type == 0 ? R.drawable.bg_white_round_small : 0);
        todayButton.setTextColor(type == 0 ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
        sevenDaysButton.setBackgroundResource(type == 1 ? R.drawable.bg_white_round_small : 0);
        sevenDaysButton.setTextColor(type == 1 ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
        customDateButton.setBackgroundResource(type == 2 ? R.drawable.bg_white_round_small : 0);
        customDateButton.setTextColor(type == 2 ? getResources().getColor(R.color.orange_main) : getResources().getColor(R.color.white));
        
        applyFilters();
    }

    /**
     * 选择标签
     */
    public final void selectTab(int position) {
        // Positions outside the tab range are ignored and change nothing.
        if (position >= 0 && position < orderTabs.getTabCount()) {
            statusFilter = position;
            TabLayout.Tab tab = orderTabs.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
            applyFilters();
        }
    }

    /**
     * 应用筛选条件并刷新列表
     */
    public final void applyFilters() {
        // 筛选订单
        filteredOrders = new ArrayList();
        for (MerchantOrderBean order : allOrders) {
            
            // 1. 状态筛选
            if (!PermissionUtil.matches(order.getStatusType(), statusFilter)) {
                continue;
            }
            
            // 2. 搜索筛选
            if (!matchesKeyword(order)) {
                continue;
            }
            
            // 3. 日期筛选
            if (!isWithinDate(order.getOrderDate())) {
                continue;
            }
            
            filteredOrders.add(order);
        }
        
        // 更新列表
        orderAdapter.orders = filteredOrders != null ? filteredOrders : new ArrayList();
        orderAdapter.notifyDataSetChanged();
        
        // 更新空布局显示
        boolean isEmpty = this.filteredOrders == null || filteredOrders.isEmpty();
        // Only the empty view is toggled; the list itself is always left visible.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        orderList.setVisibility(View.VISIBLE);

        // 更新各个 Tab 的数量角标
        if (orderTabs != null && allOrders != null) {
            // Badges count orders that pass the keyword and date filters but ignore statusFilter,
            // so the counts do not depend on which tab is selected.
            int[] counts = new int[8]; // 0-7
            for (MerchantOrderBean order : allOrders) {
                if (matchesKeyword(order) && isWithinDate(order.getOrderDate())) {
                    int status = order.getStatusType();
                    // Status types map to tab slots as follows: 0 to 0, 1 and 2 to 1, 8, 9 and 10
                    // to 2, 3 to 3, 4 to 4, 5 to 5, 7 to 6 and 6 to 7; any other status type is
                    // not counted.
                    if (status == 0) { // 待接单
                        counts[0]++;
                    } else if (status == 1 || status == 2) { // 待出餐
                        counts[1]++;
                    } else if (status == 8 || status == 9 || status == 10) { // 待骑手接单
                        counts[2]++;
                    } else if (status == 3) { // 配送中
                        counts[3]++;
                    } else if (status == 4) { // 已完成
                        counts[4]++;
                    } else if (status == 5) { // 已取消
                        counts[5]++;
                    } else if (status == 7) { // 售后退款
                        counts[6]++;
                    } else if (status == 6) { // 异常订单
                        counts[7]++;
                    }
                }
            }

            for (int i = 0; i < orderTabs.getTabCount(); i++) {
                // Stops if there are more tabs than count slots; any extra tabs keep their
                // previous badge.
                if (i >= counts.length) break;
                TabLayout.Tab tab = orderTabs.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvBadge = tab.getCustomView().findViewById(R.id.tv_tab_badge);
                    if (tvBadge != null) {
                        if (counts[i] > 0) {
                            tvBadge.setVisibility(View.VISIBLE);
                            // For example, a count of 150 shows 99+ and 42 shows 42; a count of
                            // zero hides the badge.
                            tvBadge.setText(counts[i] > 99 ? "99+" : String.valueOf(counts[i]));
                        } else {
                            tvBadge.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断订单日期是否在筛选范围内
     */
    public final boolean isWithinDate(String orderDateStr) {
        // Orders with no date always pass, and so do unparseable dates (via the catch) and any
        // dateFilter other than 0 or 1.
        if (TextUtils.isEmpty(orderDateStr)) return true;
        try {
            // SimpleDateFormat is lenient by default and parse reads only a leading match, so some
            // malformed dates roll over or are cut short instead of failing.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
            java.util.Date orderDate = sdf.parse(orderDateStr);
            if (orderDate == null) return true;
            
            java.util.Calendar orderCal = java.util.Calendar.getInstance();
            orderCal.setTime(orderDate);
            
            java.util.Calendar now = java.util.Calendar.getInstance();
            
            // Same calendar day as now, compared by year and day of year in the default time zone.
            if (dateFilter == 0) {
                // 今日
                return orderCal.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR) &&
                       orderCal.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
            } else if (dateFilter == 1) {
                // 7天内
                java.util.Calendar sevenDaysAgo = java.util.Calendar.getInstance();
                // Subtracts seven days but keeps the current time of day: at 14:00 now, an order
                // from seven days ago at 10:00 is excluded and one at 15:00 is kept.
                sevenDaysAgo.add(java.util.Calendar.DAY_OF_YEAR, -7);
                // Orders at the cutoff or later pass, including orders dated in the future.
                return !orderDate.before(sevenDaysAgo.getTime());
            }
        } catch (Exception e) {
            // 解析失败默认展示
        }
        return true;
    }

    /**
     * 加载订单数据
     */
    public final void loadOrders() {
        try {
            // The call is queued asynchronously and the handler receives the response, so
            // allOrders is unchanged when this method returns.
            com.tormedor.xinfenshopmerchant.net.RetrofitClient.getApiService().getOrderList(-1, "", "", "", 1, 100).enqueue(new OrderActionHandler(this, 4));
        } catch (Exception e) {
            // If the call cannot even be built or queued, the current allOrders is filtered again
            // and the refresh spinner is stopped so it does not keep spinning.
            applyFilters();
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 检查订单是否匹配搜索关键词
     */
    public final boolean matchesKeyword(MerchantOrderBean order) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return true;
        }
        // Order number, id and name match case-insensitively. The phone is compared as stored.
        String keyword = searchKeyword.toLowerCase();
        String orderNo = order.getOrderNo() != null ? order.getOrderNo().toLowerCase() : "";
        String orderId = order.getOrderId() != null ? order.getOrderId().toLowerCase() : "";
        String userPhone = order.getUserPhone() != null ? order.getUserPhone() : "";
        String userPhoneClean = userPhone.replace("*", "");
        String userName = order.getUserName() != null ? order.getUserName().toLowerCase() : "";
        return orderNo.contains(keyword) || orderId.contains(keyword) || userPhone.contains(keyword) || userPhoneClean.contains(keyword) || userName.contains(keyword);
    }

    /**
     * 复制地址
     */
    public final void copyAddress(MerchantOrderBean order) {
        String address = order.getAddress();
        // A null or empty address shows a toast and leaves the clipboard untouched.
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(context, "地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("用户地址", address);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "地址已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开会话页面
     */
    public final void openChat(MerchantOrderBean order) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Chat type 0 is sent along with the customer name and both order identifiers as extras.
        intent.putExtra("chat_type", 0);
        intent.putExtra("target_name", order.getUserName());
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_id", order.getOrderId());
        startActivity(intent);
    }

    /**
     * 打开订单详情
     */
    public final void openOrderDetail(MerchantOrderBean order) {
        try {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            // OrderDetailActivity receives an OrderBean that carries only the order id, plus the
            // merchant id as shopId.
            com.tormedor.xinfenshopmerchant.bean.OrderBean oldOrder = new com.tormedor.xinfenshopmerchant.bean.OrderBean();
            oldOrder.setOrderId(order.getOrderId());
            intent.putExtra("order_data", oldOrder);
            intent.putExtra("shopId", order.getMerchantId());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开订单详情失败", Toast.LENGTH_SHORT).show();
        }
    }

    // =============== 接单 ===============
    @Override
    public final void onAccept(MerchantOrderBean order, int position) {
        try {
            // Queued asynchronously with 0 passed to the handler; errors while building the call
            // are only printed, and the list is not changed here.
            com.tormedor.xinfenshopmerchant.net.RetrofitClient.getApiService().acceptOrder(order.getOrderId()).enqueue(new OrderActionHandler(this, 0));
        } catch (Exception e) { e.printStackTrace(); }
    }

    // =============== 取货 ===============
    @Override
    public final void onPick(MerchantOrderBean order, int position) {
        try {
            // Same pattern as onAccept, using the pick request with 1 passed to the handler.
            com.tormedor.xinfenshopmerchant.net.RetrofitClient.getApiService().pickOrder(order.getOrderId()).enqueue(new OrderActionHandler(this, 1));
        } catch (Exception e) { e.printStackTrace(); }
    }

    // =============== 出餐 ===============
    @Override
    public final void onReady(MerchantOrderBean order, int position) {
        try {
            // Same pattern as onAccept, using the ready request with 2 passed to the handler.
            com.tormedor.xinfenshopmerchant.net.RetrofitClient.getApiService().readyOrder(order.getOrderId()).enqueue(new OrderActionHandler(this, 2));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onOrderClick(MerchantOrderBean order, int position) {
        openOrderDetail(order);
    }

    @Override
    public final void onAfterSaleAgree(MerchantOrderBean order, int position) {
        int status = order.getStatusType();
        // Only status type 10 opens the detail screen; every other status shows a toast and sends
        // no request.
        if (status == 10) {
            openOrderDetail(order);
        } else {
            Toast.makeText(context, "同意退款：" + order.getOrderNo(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 只更新一个订单并重新排序
     */
    public final void replaceOrder(MerchantOrderBean newOrder) {
        // Replaces the first stored order with the same id, and the stored orders need non-null
        // ids for this comparison; if none matches, nothing is replaced but the list is still
        // re-sorted.
        for (int i = 0; i < allOrders.size(); i++) {
            if (allOrders.get(i).getOrderId().equals(newOrder.getOrderId())) {
                allOrders.set(i, newOrder);
                break;
            }
        }
        // Only allOrders changes here; applyFilters must run afterwards before the list and badges
        // show the update.
        Collections.sort(allOrders, new OrderComparator(6));
    }

    @Override
    public final void onAfterSaleReject(MerchantOrderBean order, int position) {
        // Shows a toast only; no request is made.
        Toast.makeText(context, "拒绝退款：" + order.getOrderNo(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCopyAddress(MerchantOrderBean order, int position) {
        copyAddress(order);
    }

    @Override
    public final void onChatUser(MerchantOrderBean order, int position) {
        openChat(order);
    }

    @Override
    public final void onRefuse(MerchantOrderBean order, int position) {
        showCancelDialog(order);
    }

    public final void showCancelDialog(MerchantOrderBean order) {
        final String[] reasons = new String[]{"缺货", "未营业", "商品已售完", "其他原因"};
        // A one-element array lets the choice listener and the confirm listener share the selected
        // index; it starts at 0 to match the preselected first reason.
        final int[] selectedPosition = new int[]{0};
        // Status type 9 shows the notice about the charge when a rider has already accepted the
        // order; every other status shows the no-charge notice.
        String tips = (order.getStatusType() == 9 ? "骑手已接单：取消将扣商家2元（公司1元、骑手1元），用户全额退款。" : "骑手未接单：不扣任何费用，用户全额退款。");
        // The notice goes under the reasons as a view: a message would take the list's place.
        TextView tipView = new TextView(context);
        tipView.setText(tips);
        // These padding values are in pixels, not dp.
        tipView.setPadding(60, 20, 60, 0);
        new AlertDialog.Builder(context)
                .setTitle("取消订单")
                .setSingleChoiceItems(reasons, 0, new SingleChoiceListener(selectedPosition, 1))
                .setView(tipView)
                .setPositiveButton("确认取消", new DialogConfirmListener(this, order, reasons, selectedPosition, 1))
                .setNegativeButton("再想想", null)
                .show();
    }

    // 订单状态监听器
    public final OrderEventListener orderListener = new OrderEventListener(0, this);
}
