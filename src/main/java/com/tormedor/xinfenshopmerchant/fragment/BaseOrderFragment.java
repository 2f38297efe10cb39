package com.tormedor.xinfenshopmerchant.fragment;

import androidx.fragment.app.Fragment;

// 订单统一基类 Fragment
public abstract class BaseOrderFragment extends Fragment {
}
