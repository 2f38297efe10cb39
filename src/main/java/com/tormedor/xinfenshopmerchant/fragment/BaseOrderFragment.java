package com.tormedor.xinfenshopmerchant.fragment;

import unnamed.FragmentComponent;

// 订单统一基类 Fragment
public abstract class BaseOrderFragment extends FragmentComponent {
}
