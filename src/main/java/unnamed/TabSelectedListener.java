/*
 * Turns a tab selection into a list filter for one of three fragments, chosen by kind. Kind 1
 * stores the position on GoodsFragment and refreshes its goods. Kind 2 passes it to
 * OrderFragment.selectTab, and any other kind to WorkbenchFragment.selectTab. The fragment is held
 * as Object and cast per kind, so a mismatched pair throws ClassCastException on the first
 * selection.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.OrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

/**
 * Tab selection of kind 1 GoodsFragment's category tabs, 2 OrderFragment's and 3
 * WorkbenchFragment's status tabs: the selected position becomes the list filter.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final Object fragment;

    public TabSelectedListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (kind) {
            case 1:
                GoodsFragment goodsFragment = (GoodsFragment) fragment;
                goodsFragment.selectedTabIndex = tab.getPosition();
                goodsFragment.refreshGoodsList();
                return;
            case 2:
                ((OrderFragment) fragment).selectTab(tab.getPosition());
                return;
            // Every kind other than 1 and 2 lands here, not only 3.
            default:
                ((WorkbenchFragment) fragment).selectTab(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
