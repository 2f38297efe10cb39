/*
 * Inflates the quick-tool layout on top of BaseOrderFragment and returns it unchanged; nothing is
 * loaded or wired up here.
 */
package com.tormedor.xinfenshopmerchant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.xinfenshopmerchant.R;

/**
 * 快捷工具Fragment
 * 商家快捷工具功能模块
 */
public class OrderQuickToolFragment extends BaseOrderFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tool, container, false);
        
        return view;
    }
}
