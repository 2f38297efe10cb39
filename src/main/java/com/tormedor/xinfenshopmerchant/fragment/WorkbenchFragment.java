/*
 * Builds the merchant workbench screen: on its first creation it inflates the layout, keeps it in
 * rootView, and binds the shop header, statistics card, quick-tool grid, an eight-tab order filter
 * and the order list. It then fills them from local session data and from asynchronous API calls.
 * The main category read from ShopSession chooses between a takeaway mode and a banquet mode, and
 * the two modes show different sections and quick tools. Orders are kept in allOrders, and
 * refreshOrderList filters them by selectedTabIndex into filteredOrders and recounts each tab's
 * badge. onResume fetches shop info and orders again, reposts a delayed task on the handler and
 * registers listeners with UnreadCountManager and OrderEventHub; onDestroy clears the callback and
 * removes the listener. A static helper downloads a QR image and draws it into a PNG poster.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.MerchantOrderBean;
import com.tormedor.xinfenshopmerchant.bean.MerchantUserBean;
import com.tormedor.xinfenshopmerchant.bean.QuickToolBean;
import com.tormedor.xinfenshopmerchant.net.ApiService;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppBarOffsetListener;
import unnamed.MultiTypeAdapter;
import unnamed.DispatchRunnable;
import unnamed.MerchantOrderAdapter;
import unnamed.PermissionUtil;
import unnamed.MultiActionDialogListener;
import unnamed.OrderEventHub;
import unnamed.WorkbenchCallbackAdapter;
import unnamed.ShopSession;
import unnamed.ShopPromoClickListener;
import unnamed.MultiCallbackAdapter;
import unnamed.OrderActionCallback;
import unnamed.UnreadCountManager;
import unnamed.TaskDispatcher;
import unnamed.OrderEventListener;
import unnamed.ActivityUiHelper;
import unnamed.TabSelectedListener;

/**
 * 工作台页面 Fragment
 * 包含：店铺状态、营业数据、快捷工具、订单列表
 */
public class WorkbenchFragment extends Fragment {

    /**
     * Inflated view kept for the fragment's lifetime; once it is non-null, onCreateView skips all
     * setup and returns the same view.
     */
    public View rootView;
    /**
     * Captured once during the first onCreateView and used by every later method, including the
     * ones called from lifecycle callbacks.
     */
    public Context context;

    
    // 店铺信息
    public TextView shopNameView;
    public TextView shopCategoryView;
    public TextView shopStatusView;
    public View messageDot;
    public FrameLayout messageLayout;
    public TextView switchOpenView;
    public TextView switchCloseView;

    public LinearLayout shopQrLayout;
    public ImageView shopQrThumb;
    
    // 营业数据
    public TextView todayIncomeView;
    public TextView waitAcceptView;
    public TextView waitReadyView;
    public TextView todayOrderView;
    public TextView avgPriceView;
    
    // 快捷工具
    public RecyclerView quickToolList;
    public MultiTypeAdapter quickToolAdapter;

    
    // 订单筛选
    public TabLayout orderTabLayout;
    
    // 订单列表
    public RecyclerView orderListView;
    public MerchantOrderAdapter orderAdapter;
    public LinearLayout emptyLayout;

    /**
     * Full order list for all tabs, read by the statistics counters and the badge counts; it is
     * created empty in onCreateView before any load, so loops over it do not hit null.
     */
    public ArrayList<MerchantOrderBean> allOrders;
    /**
     * Rebuilt on every refreshOrderList call, holding only orders that match the selected tab, and
     * handed to the order adapter.
     */
    public ArrayList<MerchantOrderBean> filteredOrders;
    
    // 下拉刷新
    public SwipeRefreshLayout swipeRefresh;
    
    // 定时任务
    public Handler handler;
    /**
     * Posted with a 5000 ms delay at creation and again on each resume, and removed in
     * onDestroyView and onDestroy so it cannot fire after teardown.
     */
    public DispatchRunnable autoRefreshTask;

    /**
     * Defaults to open; onCreateView overwrites it from the "business_status_sp" preferences, and
     * setBusinessOpen compares against it to ignore a request for the current state.
     */
    public boolean isOpen = true;
    
    // 店铺数据缓存
    public String shopUrl = "";
    public String qrImageUrl = "";
    public String shareQrUrl = "";

    /**
     * Index into the eight order tabs, 0 being the first one; selectTab rejects values outside the
     * tab count before storing.
     */
    public int selectedTabIndex = 0; // TAB 筛选当前索引

    public final HashMap cacheMap = new HashMap<>();

    /** 将对象转为去除首尾空白的字符串，null 时返回空串 */
    public static String safeTrim(WorkbenchFragment fragment, Object value) {
        // A null value yields an empty string; anything else goes through String.valueOf and is
        // trimmed, so "  12 " gives "12" and the Integer 5 gives "5".
        if (value == null) {
            return "";
        }
        return String.valueOf(value).trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view binding, listener setup and first data loads sit inside this check, so they run
        // once per fragment instance even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workbench, container, false);
            context = getContext();
            
            // 配置 AppBarLayout
            View appBarLayout = rootView.findViewById(R.id.app_bar_layout);
            // The app bar is kept as a plain View here and checked with instanceof further down
            // before the offset listener is attached.
            ActivityUiHelper.setupAppBar(appBarLayout, context);
            
            // 初始化视图
            shopNameView = rootView.findViewById(R.id.tv_shop_name);
            shopCategoryView = rootView.findViewById(R.id.tv_shop_category_tag);
            shopStatusView = rootView.findViewById(R.id.tv_shop_status_text);
            messageDot = rootView.findViewById(R.id.v_message_dot);
            messageLayout = rootView.findViewById(R.id.layout_message);
            switchOpenView = rootView.findViewById(R.id.tv_switch_open);
            switchCloseView = rootView.findViewById(R.id.tv_switch_close);

            shopQrLayout = rootView.findViewById(R.id.layout_shop_qr);
            shopQrThumb = rootView.findViewById(R.id.iv_shop_qr_thumb);
            // The QR area is optional in the layout; the click listener is attached only when the
            // view exists.
            if (shopQrLayout != null) {
                shopQrLayout.setOnClickListener(new ShopPromoClickListener(this, 3));
            }
            
            todayIncomeView = rootView.findViewById(R.id.tv_today_income);
            waitAcceptView = rootView.findViewById(R.id.tv_wait_accept);
            waitReadyView = rootView.findViewById(R.id.tv_wait_ready);
            todayOrderView = rootView.findViewById(R.id.tv_today_order);
            avgPriceView = rootView.findViewById(R.id.tv_avg_price);
            
            // 快捷工具
            quickToolList = rootView.findViewById(R.id.rv_quick_tool);
            // Tools are laid out four per row, so the 9 or 10 tools produced by refreshQuickTools
            // fill three rows.
            quickToolList.setLayoutManager(new GridLayoutManager(context, 4));
            quickToolAdapter = new MultiTypeAdapter(4);
            quickToolAdapter.context = context;
            // Starts empty; refreshQuickTools replaces the list later in this method, so the grid
            // is never shown with stale items.
            quickToolAdapter.items = new ArrayList<>();
            quickToolList.setAdapter(quickToolAdapter);

            
            // 订单筛选 - 添加 TAB（含角标）
            orderTabLayout = rootView.findViewById(R.id.tab_order_filter);
            // The position of each name is the tab index: it is passed to PermissionUtil.matches
            // and used to index tabCounts in refreshOrderList, so reordering or adding tabs needs
            // the switch there changed as well.
            String[] tabNames = {"待接单", "待出餐", "待骑手接单", "配送中", "已完成", "已取消", "售后退款", "异常订单"};
            for (String name : tabNames) {
                TabLayout.Tab tab = orderTabLayout.newTab();
                // Inflated without a parent because setCustomView attaches it; refreshOrderList
                // later finds tv_tab_badge inside this same custom view.
                View tabView = LayoutInflater.from(context).inflate(R.layout.item_tab_with_badge, null);
                TextView tvText = tabView.findViewById(R.id.tv_tab_text);
                tvText.setText(name);
                tab.setCustomView(tabView);
                orderTabLayout.addTab(tab);
            }

            
            // 订单列表
            orderListView = rootView.findViewById(R.id.rv_order_list);
            
            // 下拉刷新
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            // Pull-to-refresh is configured only if the layout contains it; the child-scroll
            // callback is built with orderListView, which is why the list is found just before
            // this block.
            if (swipeRefresh != null) {
                swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_dark);
                swipeRefresh.setOnRefreshListener(new WorkbenchCallbackAdapter(this));
                swipeRefresh.setOnChildScrollUpCallback(new MultiCallbackAdapter(7, orderListView));
                if (appBarLayout instanceof AppBarLayout) {
                    ((AppBarLayout) appBarLayout).addOnOffsetChangedListener(new AppBarOffsetListener(1, this));
                }
            }
            // The adapter is created empty and receives its data only through refreshOrderList.
            orderListView.setLayoutManager(new LinearLayoutManager(context));
            orderAdapter = new MerchantOrderAdapter(context);
            orderListView.setAdapter(orderAdapter);

            emptyLayout = rootView.findViewById(R.id.layout_empty);

            // 初始化屏幕模式视图（必须在 emptyLayout 赋值之后）
            updateModeVisibility();
            
            // 点击事件
            messageLayout.setOnClickListener(new ShopPromoClickListener(this, 4));
            switchOpenView.setOnClickListener(new ShopPromoClickListener(this, 5));
            switchCloseView.setOnClickListener(new ShopPromoClickListener(this, 0));
            
            // TAB 切换监听
            orderTabLayout.addOnTabSelectedListener(new TabSelectedListener(3, this));

            // 快捷工具点击监听
            quickToolAdapter.extra = new WorkbenchCallbackAdapter(this);

            // 订单操作回调
            orderAdapter.actionListener = new OrderActionCallback(this, 3);

            
            // 填充店铺名称
            // A missing entry, or JSON that fails to parse, leaves the name from the layout
            // unchanged.
            MerchantUserBean shopInfo = MerchantUserManager.getInstance(context).getCurrentUser();
            // Only a non-null shop name replaces the text; otherwise the layout's text stays.
            if (shopInfo != null && shopInfo.getShopName() != null) {
                shopNameView.setText(shopInfo.getShopName());
            }

            // 填充主营类目
            ShopSession session = ShopSession.getInstance(context);
            // The same category value also drives updateModeVisibility and refreshQuickTools, so
            // all three stay in step at creation.
            shopCategoryView.setText(session.getShopMainCategory());


            // 加载分享二维码
            loadShopQrcode();

            // 初始化快捷工具（根据类目动态展示）
            refreshQuickTools();

            
            // 初始化订单列表
            if (allOrders == null) {
                // Lists are created only when absent, so any list assigned before the view existed
                // is kept.
                allOrders = new ArrayList();
            }
            if (filteredOrders == null) {
                filteredOrders = new ArrayList();
            }
            // The response arrives asynchronously; until then the list shows nothing and the
            // badges are unset.
            loadOrders(); // 从云端加载最新订单


            
            // 隐藏消息红点
            messageDot.setVisibility(View.GONE);
            
            // 5 秒后执行定时任务
            handler = new Handler();
            // A Handler built with no arguments uses the Looper of the current thread, here the
            // main thread, so the posted task runs on the UI thread.
            autoRefreshTask = new DispatchRunnable(25, this);
            handler.postDelayed(autoRefreshTask, 5000);
            
            // 读取保存的营业状态
            android.content.SharedPreferences prefs = context.getSharedPreferences("business_status_sp", android.content.Context.MODE_PRIVATE);
            // With nothing saved yet the store is treated as open.
            isOpen = prefs.getBoolean("key_is_open", true);
            updateBusinessStatusView();
        }
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending run stops it from touching views that are gone; the handler itself
        // is kept so onResume can post the task again.
        if (handler != null && autoRefreshTask != null) {
            handler.removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show transactions do not call onResume, so the category-dependent tools, mode
        // and category label are refreshed here too; orders are not reloaded on this path.
        if (!hidden) {
            // 切回工作台时，重新展示快捷工具和屏幕模式
            refreshQuickTools();
            updateModeVisibility();
            // 同步主营类目显示
            if (shopCategoryView != null) {
                ShopSession session = ShopSession.getInstance(context);
                shopCategoryView.setText(session.getShopMainCategory());
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && autoRefreshTask != null) {
            handler.removeCallbacks(autoRefreshTask);
        }
        // 清除可见性刷新回调
        UnreadCountManager.getInstance().refreshCallback = null;
        // 取消注册订单事件监听
        if (orderEventListener != null) {
            // Removes the listener instance that onResume adds to the hub's list.
            OrderEventHub.listeners.remove(orderEventListener);
        }
    }

    /** 订单事件监听器 */
    public final OrderEventListener orderEventListener = new OrderEventListener(1, this);
    
    @Override
    public void onResume() {
        super.onResume();
        // 每次界面可见时拉取最新店铺数据
        try {
            // Any exception thrown while building or enqueuing the request is swallowed; the
            // response is handled by the callback object.
            RetrofitClient.getApiService().getShopInfo().enqueue(new OrderActionCallback(this, 1));
        } catch (Exception ignored) {}
        // 重新判断快捷工具
        refreshQuickTools();
        updateModeVisibility();
        // 同步主营类目显示
        if (shopCategoryView != null) {
            ShopSession session = ShopSession.getInstance(context);
            shopCategoryView.setText(session.getShopMainCategory());
        }
        // 每次界面可见时刷新订单数据
        loadOrders();
        // Removing before posting keeps at most one pending run, and restarts the 5 s delay from
        // each resume.
        if (handler != null && autoRefreshTask != null) {
            handler.removeCallbacks(autoRefreshTask);
            handler.postDelayed(autoRefreshTask, 5000);
        }
        // 注册可见性刷新回调
        UnreadCountManager.getInstance().refreshCallback =
                new WorkbenchCallbackAdapter(this);
        // 注册订单事件监听
        if (orderEventListener != null) {
            // The listener is added again on every resume.
            OrderEventHub.listeners.add(orderEventListener);
        }
    }

    public void setBusinessOpen(final boolean open) {
        // A request for the current state does nothing: no dialog, no request and no toast.
        if (isOpen == open) {
            return;
        }

        // Closing only shows a confirmation and returns; on this path isOpen, the saved flag and
        // the server are not changed, and the positive button is handled by the dialog listener.
        if (!open) {
            // 打烊需要二次确认
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("确认打烊");
            builder.setMessage("打烊后将不再接收新订单推送，当前待处理订单仍需完成。确定要打烊吗？");
            builder.setPositiveButton("确认打烊", new MultiActionDialogListener(5, WorkbenchFragment.this));
            builder.setNegativeButton("取消", null);
            builder.show();
            return;
        }

        // Reached only when switching from closed to open.
        isOpen = open;
        updateBusinessStatusView();

        // 保存状态到本地
        android.content.SharedPreferences prefs = context.getSharedPreferences("business_status_sp", android.content.Context.MODE_PRIVATE);
        // apply writes in the background; the value is read back at the next onCreateView.
        prefs.edit().putBoolean("key_is_open", isOpen).apply();
        // Local state and preferences are already updated before this request is sent, and nothing
        // on this path changes them back.
        RetrofitClient.getApiService().updateBusinessStatus(1).enqueue(new TaskDispatcher(this, 15, null));

        Toast.makeText(context, open ? "已开始营业" : "已打烊", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 更新营业状态 UI
     */
    public void updateBusinessStatusView() {

        // The two switch texts act as a segmented control: the selected one gets the white rounded
        // background and orange text, and the other loses its background through resource 0 and
        // gets white text.
        if (isOpen) {
            switchOpenView.setBackgroundResource(R.drawable.bg_white_round_small);
            switchOpenView.setTextColor(getResources().getColor(R.color.orange_main));
            switchCloseView.setBackgroundResource(0);
            switchCloseView.setTextColor(getResources().getColor(R.color.white));
            shopStatusView.setText("营业中");
        } else {
            switchCloseView.setBackgroundResource(R.drawable.bg_white_round_small);
            switchCloseView.setTextColor(getResources().getColor(R.color.orange_main));
            switchOpenView.setBackgroundResource(0);
            switchOpenView.setTextColor(getResources().getColor(R.color.white));
            shopStatusView.setText("已打烊");
        }
    }


    /**
     * 根据主营类目更新屏幕模式（隐藏/显示对应模块）
     */
    public void updateModeVisibility() {
        ShopSession session = ShopSession.getInstance(context);
        String category = session.getShopMainCategory();
        // Only an exact match with this literal selects banquet mode; any other value, including
        // null, keeps the takeaway layout.
        boolean isBanquet = "包席婚庆".equals(category);

        // 隐藏或显示外卖专属模块
        View cardStatistics = rootView.findViewById(R.id.card_statistics);
        // Statistics, tabs and the refresh container are hidden in banquet mode; the empty view is
        // always hidden here, and refreshOrderList shows it again when a filtered list is empty.
        if (cardStatistics != null) {
            cardStatistics.setVisibility(isBanquet ? View.GONE : View.VISIBLE);
        }
        if (orderTabLayout != null) {
            orderTabLayout.setVisibility(isBanquet ? View.GONE : View.VISIBLE);
        }
        // This local variable shadows the field and is looked up by id, so it works even before
        // the field is assigned.
        View swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setVisibility(isBanquet ? View.GONE : View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }

        // 显示或隐藏婚庆模块
        View nsvBanquet = rootView.findViewById(R.id.nsv_banquet_bookings);
        if (nsvBanquet != null) {
            nsvBanquet.setVisibility(isBanquet ? View.VISIBLE : View.GONE);
        }

        // 婚庆模式加载预约列表
        if (isBanquet) {
            // Bookings are requested every time banquet mode is evaluated, which happens at
            // creation, on resume and when the fragment is shown again.
            loadBanquetBookings();
        }
    }

    /**
     * 处理婚庆预约确认/拒绝操作
     */
    public void handleBanquetAction(final int id, final String status) {
        // The request body carries the booking id and the chosen action, and the same status
        // string is passed to the response handler.
        java.util.HashMap<String, Object> body = new java.util.HashMap<>();
        body.put("bookingId", id);
        body.put("action", status);

        RetrofitClient.getApiService().confirmBanquetBooking(body).enqueue(new TaskDispatcher(this, 14, status));
    }

    /**
     * 加载当前商家的婚庆预约列表
     */
    public void loadBanquetBookings() {
        // Stays 0 unless the session id parses to a positive integer; an empty id, or text such as
        // "abc" whose NumberFormatException is swallowed, ends the method without sending a
        // request.
        int merchantId = 0;
        try {
            String idText = ShopSession.getMerchantId();
            if (idText != null && !idText.isEmpty()) {
                merchantId = Integer.parseInt(idText);
            }
        } catch (Exception ignored) {}
        if (merchantId <= 0) {
            return;
        }
        RetrofitClient.getApiService().getBanquetBookings(merchantId, "").enqueue(new OrderActionCallback(this, 2));
    }

    /**
     * 刷新快捷工具列表（根据主营类目展示）
     */
    public void refreshQuickTools() {
        ShopSession session = ShopSession.getInstance(context);
        String category = session.getShopMainCategory();
        boolean isBanquet = "包席婚庆".equals(category);
        // A new list is built and assigned whole, then notifyDataSetChanged redraws the grid;
        // items are not updated in place.
        java.util.ArrayList newList = new java.util.ArrayList();

        // Banquet mode yields 1 + 8 = 9 tools and takeaway mode 2 + 8 = 10, both three rows in the
        // four-column grid.
        if (isBanquet) {
            // 婚庆模式
            newList.add(new QuickToolBean("酒店管理", R.drawable.ic_tool_shop_setting));
        } else {
            // 默认/外卖模式
            newList.add(new QuickToolBean("商品管理", R.drawable.ic_tool_goods));
            newList.add(new QuickToolBean("录外部单", R.drawable.ic_tool_marketing));
        }

        // 通用工具
        newList.add(new QuickToolBean("经营统计", R.drawable.ic_tool_stats));
        newList.add(new QuickToolBean("营销活动", R.drawable.ic_tool_marketing));
        newList.add(new QuickToolBean("打印设置", R.drawable.ic_tool_print));
        newList.add(new QuickToolBean("蓝牙小票", R.drawable.ic_tool_bluetooth));
        newList.add(new QuickToolBean("提现结算", R.drawable.ic_tool_money));
        newList.add(new QuickToolBean("门店设置", R.drawable.ic_tool_shop_setting));
        newList.add(new QuickToolBean("售后处理", R.drawable.ic_tool_after_sale));
        newList.add(new QuickToolBean("帮助客服", R.drawable.ic_tool_help));

        // 填充数据到 adapter
        quickToolAdapter.items = newList;
        quickToolAdapter.notifyDataSetChanged();
    }

    /**
     * 按当前 Tab 筛选订单并刷新列表
     */
    public void refreshOrderList() {
        // A fresh list is built on each call, so the adapter never shares a list that is still
        // being filled; allOrders must already be set, which onCreateView guarantees.
        filteredOrders = new ArrayList();
        for (MerchantOrderBean order : allOrders) {
            // Tab membership is decided by PermissionUtil.matches, while the badge counts below
            // use their own switch.
            if (PermissionUtil.matches(order.getStatusType(), selectedTabIndex)) {
                filteredOrders.add(order);
            }
        }
        if (filteredOrders != null) {
            orderAdapter.orders = filteredOrders;
        } else {
            orderAdapter.orders = new ArrayList<MerchantOrderBean>();
        }
        orderAdapter.notifyDataSetChanged();
        boolean isEmpty = filteredOrders == null || filteredOrders.isEmpty();
        // The empty view appears when no order matches the tab; the list stays visible either way.
        emptyLayout.setVisibility(isEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
        orderListView.setVisibility(android.view.View.VISIBLE);

        // 刷新每个Tab的数量角标
        if (orderTabLayout != null && allOrders != null) {
            // One counter per tab. Status 0 goes to tab 0; 1 and 2 to tab 1; 8, 9 and 10 to tab 2;
            // 3 to tab 3; 4 to tab 4; 5 to tab 5; 7 to tab 6; 6 to tab 7; any other status is
            // counted nowhere. For example, statuses 1, 2, 2 and 9 give tab 1 a count of 3 and tab
            // 2 a count of 1.
            int[] tabCounts = new int[8];
            for (MerchantOrderBean order : allOrders) {
                switch (order.getStatusType()) {
                    case 0:
                        tabCounts[0]++; break;
                    case 1:
                    case 2:
                        tabCounts[1]++; break;
                    case 8:
                    case 9:
                    case 10:
                        tabCounts[2]++; break;
                    case 3:
                        tabCounts[3]++; break;
                    case 4:
                        tabCounts[4]++; break;
                    case 5:
                        tabCounts[5]++; break;
                    case 7:
                        tabCounts[6]++; break;
                    case 6:
                        tabCounts[7]++; break;
                }
            }
            // Bounded by both the tab count and the array length, so a tab layout with fewer than
            // eight tabs is also handled.
            for (int i = 0; i < orderTabLayout.getTabCount() && i < tabCounts.length; i++) {
                TabLayout.Tab tab = orderTabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvBadge = tab.getCustomView().findViewById(R.id.tv_tab_badge);
                    if (tvBadge != null) {
                        if (tabCounts[i] > 0) {
                            tvBadge.setVisibility(android.view.View.VISIBLE);
                            int count = tabCounts[i];
                            // A zero count hides the badge; counts above 99 are capped, so 7 shows
                            // "7" and 120 shows "99+".
                            tvBadge.setText(count > 99 ? "99+" : String.valueOf(count));
                        } else {
                            tvBadge.setVisibility(android.view.View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * 选择 TAB
     */
    public void selectTab(int index) {
        // Out-of-range indexes such as -1, or 8 with eight tabs, are ignored and leave the current
        // selection unchanged.
        if (index < 0 || index >= orderTabLayout.getTabCount()) {
            return;
        }
        selectedTabIndex = index;
        TabLayout.Tab tabView = orderTabLayout.getTabAt(index);
        if (tabView != null) {
            tabView.select();
        }
        // The list is refiltered here directly, whatever the tab selection listener does.
        refreshOrderList();
    }

    /**
     * 从服务器拉取订单列表
     */
    public void loadOrders() {
        try {
            ApiService apiService = RetrofitClient.getApiService();
            Log.d("OrderDebug", "拉取订单, merchantId=" + ShopSession.getMerchantId());
            // The request uses fixed arguments and the response goes to the callback object; the
            // log line records which merchant id the session holds.
            apiService.getOrderList(-1, "", "", "", 1, 100).enqueue(new OrderActionCallback(this, 5));
        } catch (Exception e) {
            // Only a synchronous failure lands here: the message is shown, the counters are
            // recomputed from the current allOrders, and the refresh spinner is stopped.
            Toast.makeText(context, "异常: " + e.getMessage(), Toast.LENGTH_LONG).show();
            updateOrderStats();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
    
    /**
     * 刷新订单统计数据
     */
    public void updateOrderStats() {
        // Status 0 counts as waiting to accept and statuses 1 or 2 as waiting to be ready; all
        // others are skipped. For example, statuses 0, 1, 2, 3, 0 give 2 and 2.
        int waitAcceptCount = 0;
        int waitReadyCount = 0;
        for (MerchantOrderBean order : allOrders) {
            if (order.getStatusType() == 0) {
                waitAcceptCount++;
                continue;
            }
            if (order.getStatusType() != 1 && order.getStatusType() != 2) {
                continue;
            }
            waitReadyCount++;
        }
        waitAcceptView.setText(String.valueOf(waitAcceptCount));
        waitReadyView.setText(String.valueOf(waitReadyCount));
        try {
            // The remaining figures are not set here; they depend on this request, and a failure
            // to send it is ignored.
            RetrofitClient.getApiService().getStatsOverview().enqueue(new OrderActionCallback(this, 0));
        } catch (Exception ignored) {}
    }

    /**
     * 从服务器加载店铺二维码
     */
    public void loadShopQrcode() {
        try {
            // A failure to send is only logged, and the thumbnail keeps whatever it showed before.
            RetrofitClient.getApiService().getShopH5Qrcode().enqueue(new OrderActionCallback(this, 4));
        } catch (Exception e) {
            android.util.Log.e("ShopQr", "请求异常", e);
        }
    }

    // ========== 店铺推广海报 ==========

    /**
     * 下载二维码并合成推广海报（PNG 字节）
     */
    public static byte[] buildPosterImage(String qrUrl, String shopName) throws Exception {
        // cardPad is (900 - 756) / 2 = 72, so the QR spans x 72 to 828 and y 48 to 804;
        // bottomTextCenterY is 48 + 756 + 88 = 892, and the later lines sit at 978, 1042 and 1110,
        // all inside the 1180 height.
        final int W = 900, H = 1180;
        final int qrSize = 756;
        final int cardPad = (W - qrSize) / 2;
        final int qrX = cardPad, qrY = 48;
        final float bottomTextCenterY = qrY + qrSize + 88f;
        // execute is a blocking call, so this method must run off the main thread, where Android
        // rejects network access; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(qrUrl).build()).execute()) {
            // A non-2xx status or a missing body aborts with an exception before any bitmap work.
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("二维码下载失败");
            }
            byte[] qrBytes = response.body().bytes();

            Bitmap qr = BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.length);
            // decodeByteArray returns null for bytes it cannot decode, and this is turned into an
            // exception.
            if (qr == null) throw new Exception("二维码图片解析失败");

            Bitmap poster = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            canvas.drawColor(Color.WHITE);

            Paint qrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            qrPaint.setFilterBitmap(true);
            Rect dst = new Rect(qrX, qrY, qrX + qrSize, qrY + qrSize);
            // A null source rectangle scales the whole QR into dst, and bitmap filtering smooths
            // that scaling.
            canvas.drawBitmap(qr, null, dst, qrPaint);

            // A null or blank name is replaced by the placeholder, and a real name is trimmed.
            String name = (shopName != null && !shopName.trim().isEmpty()) ? shopName.trim() : "示例店铺";
            TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            namePaint.setColor(Color.rgb(31, 35, 40));
            namePaint.setTextSize(50f);
            namePaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            namePaint.setTextAlign(Paint.Align.CENTER);
            // Names wider than 900 - 120 = 780 px are cut with an ellipsis, leaving 60 px on each
            // side.
            String ellipsized = TextUtils.ellipsize(name, namePaint, W - 120f, TextUtils.TruncateAt.END).toString();
            // With centre alignment, x is the middle of the text; y is the text baseline.
            canvas.drawText(ellipsized, W / 2f, bottomTextCenterY, namePaint);

            Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            hintPaint.setColor(Color.rgb(255, 107, 53));
            hintPaint.setTextSize(48f);
            hintPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            hintPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("微信扫码下单", W / 2f, bottomTextCenterY + 86f, hintPaint);

            Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            subPaint.setColor(Color.rgb(107, 114, 128));
            subPaint.setTextSize(29f);
            subPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("扫码进店选购 · 无需下载 APP", W / 2f, bottomTextCenterY + 150f, subPaint);

            // 品牌行沿用提示文字的画笔（同色），改为常规字重
            hintPaint.setTextSize(28f);
            hintPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            canvas.drawText("示例同城 · 本地生活服务", W / 2f, bottomTextCenterY + 218f, hintPaint);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect; a false return from compress
            // becomes an exception.
            if (!poster.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new Exception("推广海报生成失败");
            qr.recycle();
            poster.recycle();
            // Returns the encoded PNG bytes; the bitmaps were recycled just before.
            return out.toByteArray();
        }
    }

}
