/*
 * Runnable that acts on a Toolbar according to action. With 0 it collapses the action view of the
 * expandedItem held in toolbar.L, when one exists; any other value calls toolbar.n().
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * 作用于 Toolbar 的任务
 */
public final class ToolbarCollapseTask implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarCollapseTask(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToolbarNavState navState = toolbar.L;
                // A null navigation state or a missing expanded item leaves the toolbar unchanged.
                CollapsibleView item = navState == null ? null : navState.expandedItem;
                if (item != null) {
                    item.collapseActionView();
                }
                break;
            default:
                toolbar.n();
                break;
        }
    }
}
