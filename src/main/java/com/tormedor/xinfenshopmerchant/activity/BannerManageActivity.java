/*
 * Shows the merchant's banners in a two-column grid; the first load runs on a new thread through
 * BannerTask 1. Picked media come back through onActivityResult and are handed with their request
 * code to a MultiTaskRunnable on another thread. showMessage returns text to the UI thread.
 * readResponse turns an HTTP reply body into a string, and onDestroy stops the video of attached
 * banner rows.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.utils.MerchantUserManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.BannerClickListener;
import unnamed.BannerTask;
import unnamed.MultiTaskRunnable;
import unnamed.BannerViewHolder;
import unnamed.ResultRunnable;
import unnamed.BannerAdapter;

public class BannerManageActivity extends AppCompatActivity {

    public MerchantUserManager userManager;
    public RecyclerView bannerRecyclerView;
    public BannerAdapter bannerAdapter;
    public final ArrayList banners = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_manage);

        userManager =  MerchantUserManager.getInstance(this);

        findViewById(R.id.iv_back).setOnClickListener(new BannerClickListener(this, 0));
        findViewById(R.id.btn_add_image).setOnClickListener(new BannerClickListener(this, 1));
        findViewById(R.id.btn_add_video).setOnClickListener(new BannerClickListener(this, 2));

        bannerRecyclerView = findViewById(R.id.recycler_banners);
        bannerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        bannerAdapter = new BannerAdapter(this); bannerRecyclerView.setAdapter(bannerAdapter);
        new Thread(new BannerTask(this, 1)).start();
    }

    public static String readResponse(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request if needed; codes of 400 and above read the error
        // stream, and a null stream yields "".
        InputStream inputStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream(); if (inputStream == null) return "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        // Lines are joined without separators, so a body "a\nb" becomes "ab"; the finally block
        // closes the reader even when a read throws.
        StringBuilder result = new StringBuilder(); String line; try { while ((line = reader.readLine()) != null) {result.append(line);} } finally { reader.close(); }
        return result.toString();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without a content URI are ignored.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The request code is passed on with the URI, and the work runs off the UI thread.
            Uri contentUri = data.getData(); new Thread(new MultiTaskRunnable(this, contentUri, requestCode)).start();
        }
    }

    /**
     * Can be called from a worker thread, since ResultRunnable 1 is posted with runOnUiThread.
     */
    public final void showMessage(String message) { runOnUiThread(new ResultRunnable(this, 1, message)); }

    @Override
    public final void onDestroy() {
        // Before super.onDestroy(), the video view of each attached child whose holder is a
        // BannerViewHolder is stopped. Only children currently attached are visited.
        if (bannerRecyclerView != null) { for (int i=0;i<bannerRecyclerView.getChildCount();i++) {
            RecyclerView.ViewHolder viewHolder = bannerRecyclerView.getChildViewHolder(bannerRecyclerView.getChildAt(i));
            if (viewHolder instanceof BannerViewHolder) {
                VideoView videoView = ((BannerViewHolder)viewHolder).videoView; videoView.stopPlayback();
            }
        } } super.onDestroy();
    }
}
