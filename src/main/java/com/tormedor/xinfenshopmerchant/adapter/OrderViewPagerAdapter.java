/*
 * Feeds a ViewPager2 from a fixed array of fragments, one page per array element, so the page
 * count is the array length.
 */
package com.tormedor.xinfenshopmerchant.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class OrderViewPagerAdapter extends FragmentStateAdapter {
    private final Fragment[] fragments;
    public OrderViewPagerAdapter(FragmentManager fm, Lifecycle lifecycle, Fragment[] fragments) {
        super(fm, lifecycle);
        this.fragments = fragments;
    }
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance already in the array rather than building a new one on each call.
        return fragments[position];
    }
    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
