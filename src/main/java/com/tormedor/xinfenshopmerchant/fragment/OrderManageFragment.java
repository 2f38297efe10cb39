/*
 * Inflates the order management layout and returns it as is, with no data loading, listeners or
 * other setup.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tormedor.xinfenshopmerchant.R;

/**
 * 订单管理Fragment
 * 商家订单管理功能模块
 */
public class OrderManageFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_order_manage, container, false);
        
        return view;
    }
}
