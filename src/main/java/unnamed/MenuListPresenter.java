/*
 * Presents a MenuModel as a list. A MenuListAdapter supplies the rows, clicks go to the menu's
 * performItemAction, and close events pass to an optional MenuCallback. Opening a submenu builds
 * an alert dialog whose list is driven by a new presenter for that submenu. That presenter is
 * wired through a SubMenuDialogHelper, which serves as its callback, item listener, dialog config
 * and dismiss listener. The menu view's hierarchy state is saved and restored under a single
 * bundle key.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuListPresenter implements MenuPresenter2, AdapterView.OnItemClickListener {
    public Context context;
    public LayoutInflater inflater;
    public MenuModel menu;
    public ExpandedMenuView menuView;
    /**
     * Created lazily in onSubMenuSelected. While it is null, updateMenuView and initForMenu skip
     * the refresh.
     */
    public MenuListAdapter adapter;
    public MenuCallback callback;

    /**
     * Stores the wrapper as the context and builds the inflater from it right away.
     */
    public MenuListPresenter(ContextWrapper contextWrapper) {
        context = contextWrapper;
        inflater = LayoutInflater.from(contextWrapper);
    }

    /**
     * This and onCloseSubMenu always report the request as not handled.
     */
    @Override
    public final boolean onSubMenuItemSelected(CollapsibleView collapsibleView) {
        return false;
    }

    @Override
    public final boolean onCloseSubMenu(CollapsibleView collapsibleView) {
        return false;
    }

    @Override
    public final void onCloseMenu(MenuModel menuModel, boolean z) {
        MenuCallback menuCallback = this.callback;
        if (menuCallback != null) {
            menuCallback.onCloseMenu(menuModel, z);
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void updateMenuView(boolean z) {
        // Only refreshes the rows; the flag argument has no effect.
        MenuListAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenuModel) {
        // A submenu with no visible items opens no dialog and returns false, so the caller treats
        // it as not handled.
        if (!subMenuModel.hasVisibleItems()) {
            return false;
        }
        SubMenuDialogHelper helper = new SubMenuDialogHelper();
        helper.subMenu = subMenuModel;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(subMenuModel.context);
        DialogParams alertParams = (DialogParams) alertDialogBuilder.params;
        // The sub-presenter uses the dialog builder's context. The helper becomes its callback so
        // that close events from the dialog reach the helper.
        MenuListPresenter subPresenter = new MenuListPresenter(((DialogParams) alertDialogBuilder.params).context);
        helper.presenter = subPresenter;
        subPresenter.callback = helper;
        subMenuModel.addMenuPresenter(subPresenter, subMenuModel.context);
        MenuListPresenter listMenuPresenter = helper.presenter;
        // The adapter must exist before it is handed to the dialog params as the list's data
        // source.
        if (listMenuPresenter.adapter == null) {
            listMenuPresenter.adapter = new MenuListAdapter(listMenuPresenter);
        }
        MenuListAdapter menuAdapter = listMenuPresenter.adapter;
        alertParams.adapter = menuAdapter;
        alertParams.itemListener = helper;
        // A custom header view replaces the icon and title; those two are set only when there is
        // no header view.
        View view = subMenuModel.headerView;
        if (view != null) {
            alertParams.customView = view;
        } else {
            alertParams.icon = subMenuModel.headerIcon;
            alertParams.title = subMenuModel.headerTitle;
        }
        alertParams.dialogConfig = helper;
        helper.dialog = alertDialogBuilder.create();
        helper.dialog.setOnDismissListener(helper);
        WindowManager.LayoutParams attributes = helper.dialog.getWindow().getAttributes();
        // The window type and the FLAG_ALT_FOCUSABLE_IM flag are set on the attributes before
        // show, so the window is added with them.
        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        attributes.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        helper.dialog.show();
        // This presenter's own callback is told only after the dialog is showing. Returning true
        // marks the submenu as handled.
        MenuCallback menuCallback = this.callback;
        if (menuCallback != null) {
            menuCallback.onOpenSubMenu(subMenuModel);
        }
        return true;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menuModel) {
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        this.menu = menuModel;
        MenuListAdapter menuAdapter = this.adapter;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setCallback(MenuCallback menuCallback) {
        throw null;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Reads the array that onSaveInstanceState stored under the same key. The parcelable must
        // be a Bundle, and menuView must be set whenever the array is present.
        SparseArray sparseParcelableArray = ((Bundle) parcelable).getSparseParcelableArray("android:menu:list");
        if (sparseParcelableArray != null) {
            this.menuView.restoreHierarchyState(sparseParcelableArray);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Without a menu view there is nothing to save, so null is returned.
        if (this.menuView == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        SparseArray sparseArray = new SparseArray();
        ExpandedMenuView expandedMenuView = this.menuView;
        if (expandedMenuView != null) {
            expandedMenuView.saveHierarchyState(sparseArray);
        }
        bundle.putSparseParcelableArray("android:menu:list", sparseArray);
        return bundle;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The clicked position is mapped to a menu item through the adapter, and that item's
        // action runs with this presenter and flags 0.
        this.menu.performItemAction(this.adapter.getItem(i), this, 0);
    }
}
