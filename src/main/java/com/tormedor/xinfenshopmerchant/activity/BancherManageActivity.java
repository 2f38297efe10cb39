/*
 * Shows two tabs, halls and bookings, over two RecyclerViews, and on creation requests both lists
 * for the merchant id from ShopSession. Tab switches and the results of both requests go to
 * TabSelectListener instances with indices 0, 1 and 2; the add-hall text uses IndexedClickListener
 * index 1.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.net.RetrofitClient;

import java.util.ArrayList;

import unnamed.IndexedClickListener;
import unnamed.ShopSession;
import unnamed.TabSelectListener;

public class BancherManageActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public LinearLayout hallManageLayout;
    public LinearLayout bookingListLayout;
    public RecyclerView hallRecyclerView;
    public RecyclerView bookingRecyclerView;
    public TextView addHallText;

    public ArrayList hallList = new ArrayList<>();
    public ArrayList bookingList = new ArrayList<>();
    /**
     * Stays 0 when the session id is null, empty or not a whole number, e.g. "abc" makes
     * Integer.parseInt throw and the assignment is skipped; requests then go out with 0.
     */
    public int merchantId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bancher_manage);

        // Any exception is ignored so the rest of the screen setup still runs.
        try {
            String merchantId = ShopSession.getMerchantId();
            if (merchantId != null && !merchantId.isEmpty()) {
                this.merchantId = Integer.parseInt(merchantId);
            }
        } catch (Exception e) {
        }

        tabLayout = findViewById(R.id.tab_layout);
        hallManageLayout = findViewById(R.id.ll_hall_manage);
        bookingListLayout = findViewById(R.id.ll_booking_list);
        hallRecyclerView = findViewById(R.id.rv_hall_list);
        bookingRecyclerView = findViewById(R.id.rv_booking_list);
        addHallText = findViewById(R.id.tv_add_hall);

        // Tabs are added hall first, so the hall tab is position 0 and bookings position 1.
        TabLayout.Tab hallTab = tabLayout.newTab();
        hallTab.setText("厅管理");
        tabLayout.addTab(hallTab);
        TabLayout.Tab bookingTab = tabLayout.newTab();
        bookingTab.setText("预定记录");
        tabLayout.addTab(bookingTab);
        tabLayout.addOnTabSelectedListener(new TabSelectListener(0, this));

        // Layout managers are set before loadLists, so each list can lay out whenever its result
        // arrives.
        hallRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookingRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        addHallText.setOnClickListener(new IndexedClickListener(1, this));

        Toast.makeText(this, "厅列表加载中...", Toast.LENGTH_SHORT).show();
        loadLists();
    }

    /** Halls and bookings of this merchant; TabSelectListener 1 and 2 fill the lists. */
    public final void loadLists() {
        // Both requests are enqueued at once with no ordering between their replies; the bookings
        // request passes null as its second argument.
        RetrofitClient.getApiService().getBanquetHallList(merchantId).enqueue(new TabSelectListener(1, this));
        RetrofitClient.getApiService().getBanquetBookings(merchantId, null).enqueue(new TabSelectListener(2, this));
    }

    /**
     * Finishes the activity whatever view is passed.
     */
    public void backClick(View view) { finish(); }
}
