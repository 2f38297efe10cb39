/*
 * Plain mutable holder for one menu panel: its size, position, views, presenter, menu, adapter,
 * saved state, and visibility and lifecycle flags. It contains no logic.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class MenuPanelState {
    public int width;
    public int height;
    public int x;
    public int y;
    public PanelView panel;
    public View anchorView;
    public MenuListPresenter presenter;
    public Bundle savedState;
    public MenuModel menu;
    public ItemListAdapter listAdapter;
    public View headerView;
    public boolean isVisible;
    public boolean isExpanded;
    public boolean isPrepared;
    public boolean isCanceled;
    public boolean isDismissed;
}
