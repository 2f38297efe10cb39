package unnamed;

import android.view.View;

/**
 * Reports a grid item's position to accessibility services.
 */
public final class GridAccessibilityDelegate extends AccessibilityDelegateWrapper {
    public final boolean accumulate;
    public final GoodsAdapter holder;
    public final int spanCount;

    public GridAccessibilityDelegate(GoodsAdapter goodsAdapter, int i, boolean z) {
        this.holder = goodsAdapter;
        this.spanCount = i;
        this.accumulate = z;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        GridState gridState = (GridState) this.holder.state;
        // Example: with spanCount 5 and entries 1 and 3 of type 2 or 3, the reported index is 3.
        int i = this.spanCount;
        int i2 = i;
        // Entries of type 2 or 3 before this position do not count as items
        for (int i3 = 0; i3 < i; i3++) {
            if (gridState.itemTypes.typeAt(i3) == 2 || gridState.itemTypes.typeAt(i3) == 3) {
                i2--;
            }
        }
        nodeInfo.setCollectionItemInfo(ItemInfoFactory.obtain(i2, 1, 1, 1, this.accumulate, view.isSelected()));
    }
}
