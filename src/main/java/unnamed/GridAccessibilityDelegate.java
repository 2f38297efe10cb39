package unnamed;

import android.view.View;

/**
 * Reports a grid item's position to accessibility services.
 */
public final class GridAccessibilityDelegate extends AccessibilityDelegateWrapper {
    public final boolean accumulate;
    public final GoodsAdapter holder;
    public final int position;

    public GridAccessibilityDelegate(GoodsAdapter goodsAdapter, int position, boolean accumulate) {
        this.holder = goodsAdapter;
        this.position = position;
        this.accumulate = accumulate;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        GridState gridState = (GridState) this.holder.state;
        // Example: with position 5 and entries 1 and 3 of type 2 or 3, the reported index is 3.
        int itemIndex = this.position;
        // Entries of type 2 or 3 before this position do not count as items
        for (int index = 0; index < this.position; index++) {
            if (gridState.itemTypes.typeAt(index) == 2 || gridState.itemTypes.typeAt(index) == 3) {
                itemIndex--;
            }
        }
        nodeInfo.setCollectionItemInfo(ItemInfoFactory.obtain(itemIndex, 1, 1, 1, this.accumulate, view.isSelected()));
    }
}
