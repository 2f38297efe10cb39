// Out of the build (excluded in pom.xml): ShopSession's library-only members, moved verbatim.
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.tormedor.xinfenshopmerchant.activity.OrderDetailActivity;
import com.tormedor.xinfenshopmerchant.bean.OrderBean;
import com.tormedor.xinfenshopmerchant.fragment.AfterSaleOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.CancelOrderFragment;
import com.tormedor.xinfenshopmerchant.fragment.DeliveringOrderFragment;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One class serving many roles: `kind` picks the behavior and decides what `target` holds. Each
 * method casts `target` to the type its kind expects, so calling a method on the wrong kind throws
 * ClassCastException.
 */
public class ShopSession implements MenuCallback, MenuItemCallback, OrderRowListener, WindowInsetsListener, InstanceFactory, DrawableTranscoder, MenuHoverListener, PageChangeListener, InstanceConstructor, ContentInfoBuilder, ContentInfoHolder, ByteReader, ViewPredicate, OrderClickListener {


    /**
     * Shared instance with kind 1 and a null `target`; only methods that never touch `target` work
     * on it.
     */
    public static final ShopSession placeholder = new ShopSession(1);
    /**
     * Kind 2: `target` is an accessibility provider, with the Api26 variant on API 26 and above
     * and the legacy one below.
     */
    public ShopSession() {
        // The provider is given this instance, so callbacks routed back to it run with kind 2. For
        // kind 2, onPerformAction returns false and getTabAt and getSelectedTab return null.
        kind = 2;
        if (Build.VERSION.SDK_INT >= 26) {
            target = new AccessibilityProviderApi26(this);
        } else {
            target = new AccessibilityProviderLegacy(this);
        }
    }


    @Override
    public void onMenuModeChanged(MenuContainer menu) {
        // Only a default branch, so every kind takes it and `target` must be an ActionMenuView.
        switch (kind) {
            default:
                // The mode change is forwarded only when the menu view's u field is non-null.
                // Otherwise it is silently dropped.
                ToolbarMenuCallback toolbarCallback = ((ActionMenuView) this.target).u;
                if (toolbarCallback != null) {
                    toolbarCallback.onMenuModeChanged(menu);
                }
                break;
        }
    }

    /**
     * Returns true as soon as one menu provider's host reports the item handled. It returns false
     * when no click handler is set or when no provider handles the item.
     */
    @Override
    public boolean onMenuItemSelected(MenuContainer menu, MenuItem item) {
        switch (kind) {
            default:
                MenuItemClickHandler clickHandler = ((ActionMenuView) this.target).z;
                if (clickHandler != null) {
                    // The click handler is cast to ToolbarMenuCallback, so a handler of any other
                    // type throws ClassCastException. A CopyOnWriteArrayList iterator walks a
                    // snapshot, so providers added or removed during dispatch do not change this
                    // walk.
                    CopyOnWriteArrayList menuProviders = ((ToolbarMenuCallback) clickHandler).toolbar.G.menuProviders;
                    Iterator<MenuProviderEntry> it = menuProviders.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            MenuProviderEntry entry = (MenuProviderEntry) it.next();
                            if (entry.host.dispatchItemSelected()) {
                                return true;
                            }
                        } else {
                            break;
                        }
                    }
                }
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuContainer menu, boolean allMenusAreClosing) {
        switch (kind) {
            default:
                // Closing a submenu closes its root menu first, then the close is forwarded to the
                // presenter's callback if one is set.
                if ((menu instanceof SubMenuContainer)) {
                    SubMenuContainer sub = (SubMenuContainer) menu;
                    sub.parentMenu.getRootMenu().close(false);
                }
                // Here target must be an OverflowMenuPresenter, while onMenuModeChanged and
                // onMenuItemSelected cast the same field to ActionMenuView.
                MenuCallback menuCallback = ((OverflowMenuPresenter) this.target).callback;
                if (menuCallback != null) {
                    menuCallback.onCloseMenu(menu, allMenusAreClosing);
                    break;
                }
        }
    }

    /**
     * Leaves `target` null; only kind-only behavior such as onPerformAction is usable.
     */
    public ShopSession(int kind) {
        this.kind = kind;
    }

    /**
     * Every kind reports the action as not handled.
     */
    public boolean onPerformAction(int virtualViewId, int action, Bundle arguments) {
        switch (kind) {
            default:
                return false;
        }
    }

    @Override
    public boolean accept(View view) {
        switch (kind) {
            default:
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                // Returns true only when the static check passes and f gives anything other than
                // 2. In that case b is called with true before returning.
                if (DrawerLayout.i(view)) {
                    View view2 = view;
                    int match = drawerLayout.f(view2);
                    if (match == 2) {
                    } else {
                        drawerLayout.b(view2, true);
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * Page selection is ignored for every kind.
     */
    @Override
    public void onPageSelected(int position) {

    }

    public ShopSession(TextView view) {
        kind = 26;
        target = new TextViewHelper(view);
    }

    public ShopSession(EditText text) {
        kind = 25;
        target = new EditTextHelper(text, 15);
    }

    /**
     * Kind 18 wraps a ContentInfo; getClass() throws NullPointerException on null before anything
     * is stored.
     */
    public ShopSession(ContentInfo info) {
        kind = 18;
        // null check
        info.getClass();
        target = info;
    }

    /**
     * Kind 17 holds a ContentInfo.Builder; build() turns it into a kind 18 instance.
     */
    public ShopSession(ClipData data, int source) {
        kind = 17;
        // ContentInfo and its Builder exist only from API 31, so this constructor needs that
        // platform level.
        target = ContentInfoApi31.createBuilder(data, source);
    }

    /**
     * Always null, so callers must cope with no tab being returned.
     */
    public NodeInfoWrapper getSelectedTab(int tabIndex) {
        return null;
    }

    @Override
    public void postDelayedCallback(MenuContainer menuBuilder, CollapsibleView collapsibleView) {
        LayoutListenerHolder layoutListenerHolder = (LayoutListenerHolder) this.target;
        Handler mainHandler = layoutListenerHolder.handler;
        // A null token clears every pending callback and message on this handler, not only those
        // for menuBuilder.
        mainHandler.removeCallbacksAndMessages((Object) null);
        ArrayList observerList = layoutListenerHolder.shownMenus;

        // Linear search for the shown entry whose menu is menuBuilder. idx first holds the list
        // size as the loop bound, then the match index, or -1 when there is no match.
        int observerIndex = 0;
        int idx = observerList.size();
        while (true) {
            if (observerIndex >= idx) {
                idx = -1;
                break;
            }
            ShownMenu observer = (ShownMenu) observerList.get(observerIndex);
            if (menuBuilder == observer.menu) {
                idx = observerIndex;
                break;
            }
            ++observerIndex;
        }
        // A menu that is not in the shown list gets no delayed action.
        if (idx == -1) {
            return;
        }
        // The entry after the match is passed along, or null when the match is last. Example: with
        // three shown menus, a match at index 1 passes entry 2, and a match at index 2 passes
        // null.
        int nextIdx = idx + 1;
        ShownMenu nextObserver = null;
        if (nextIdx < observerList.size()) {
            nextObserver = (ShownMenu) observerList.get(nextIdx);
        }

        DelayedMenuAction action = new DelayedMenuAction(this, nextObserver, collapsibleView, menuBuilder);
        // The menu is the token, so cancelPendingCallbacks for the same menu removes this action
        // before its 200 ms delay ends.
        mainHandler.postAtTime(action, menuBuilder, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public Object createPresenter() {
        // Kind 27 expects a ProviderPair; every other kind expects a ProviderBundle.
        switch (kind) {
            default:
                ProviderBundle bundle = (ProviderBundle) this.target;
                // Each of the seven bundle fields is cast to its provider interface. A field of
                // the wrong type throws ClassCastException here rather than later.
                return new AggregateComponent((InputProvider) bundle.firstInput, (InputProvider) bundle.secondInput, (InputProvider) bundle.thirdInput, (InputProvider) bundle.fourthInput, (OptionProvider) bundle.firstOption, (OptionProvider) bundle.secondOption, (SharedProvider) bundle.sharedProvider);
            case 27:
                ProviderPair pair = (ProviderPair) this.target;
                return new PairedComponent((ServiceProvider) pair.serviceProvider, (SharedProvider) pair.sharedProvider);
        }
    }

    /**
     * Calls the stored no-argument constructor. If the constructor body throws, the
     * RuntimeException's cause is that inner exception, not the InvocationTargetException wrapper.
     * An access failure is treated as impossible and becomes an AssertionError.
     */
    @Override
    public Object newInstance() {
        try {
            return ((Constructor) this.target).newInstance((Object[]) null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + ((Constructor) this.target) + " with no args", e);
        } catch (InvocationTargetException e2) {
            throw new RuntimeException("Failed to invoke " + ((Constructor) this.target) + " with no args", e2.getTargetException());
        } catch (IllegalAccessException e3) {
            throw new AssertionError(e3);
        }
    }

    public NodeInfoWrapper getTabAt(int index) {
        return null;
    }

    @Override
    public CacheResource wrapDrawable(CacheResource drawableWithCache, DecodeOptions options) {
        // The cast comes before the null check, so a wrong target type fails even when the input
        // is null.
        Resources resources = (Resources) this.target;
        // A null resource gives null rather than a wrapper around null.
        if (drawableWithCache == null) {
            return null;
        }
        return new DrawableResourceWrapper(resources, drawableWithCache);
    }


    @Override
    public InsetsHelper onApplyWindowInsets(View v, InsetsHelper insetsCompat) {
        // kind picks what target holds: 8 an AppBarLayout, 11 a SheetDialog, 15 a
        // CollapsingToolbarLayout, and any other kind a CoordinatorLayout.
        switch (this.kind) {
            case 8:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                WeakHashMap weakHashMap = ViewSupport.viewMap;
                // Insets are kept only when the view fits system windows, otherwise null is
                // stored; relayout happens only when the stored value changes.
                InsetsHelper insetsCompat2 = ViewAccessibilityHelper.getFitsSystemWindows(appBarLayout) ? insetsCompat : null;
                if (!ObjectHelpers.objectsEqual(appBarLayout.g, insetsCompat2)) {
                    appBarLayout.g = insetsCompat2;
                    // The bar draws only when v is non-null and getTopInset() is above 0.
                    // willNotDraw is set to the opposite of that.
                    appBarLayout.setWillNotDraw(!(appBarLayout.v != null && appBarLayout.getTopInset() > 0));
                    appBarLayout.requestLayout();
                }
                return insetsCompat;
            case 11:
                SheetDialog sheetDialog = (SheetDialog) this.target;
                // Removes the previous callback before adding the new one, and the contains check
                // keeps the behavior's list free of duplicates.
                SheetInsetsCallback oldCallback = sheetDialog.insetsCallback;
                if (oldCallback != null) {
                    sheetDialog.behavior.X.remove(oldCallback);
                }
                // The new callback is built from the sheet view and these insets. It is attached
                // to the dialog's window before it joins the behavior's callback list.
                SheetInsetsCallback newCallback = new SheetInsetsCallback(sheetDialog.sheetView, insetsCompat);
                sheetDialog.insetsCallback = newCallback;
                newCallback.attachToWindow(sheetDialog.getWindow());
                SheetInsetsCallback currentCallback = sheetDialog.insetsCallback;
                ArrayList callbacks = sheetDialog.behavior.X;
                if (!callbacks.contains(currentCallback)) {
                    callbacks.add(currentCallback);
                }
                return insetsCompat;
            case 15:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                WeakHashMap weakHashMap2 = ViewSupport.viewMap;
                InsetsHelper insetsCompat3 = ViewAccessibilityHelper.getFitsSystemWindows(collapsingToolbarLayout) ? insetsCompat : null;
                // As with kind 8, the stored insets are null when the view does not fit system
                // windows. Relayout runs only when that stored value changes.
                if (!ObjectHelpers.objectsEqual(collapsingToolbarLayout.A, insetsCompat3)) {
                    collapsingToolbarLayout.A = insetsCompat3;
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike the other kinds, this one returns consumed insets, so views further down
                // get no system window insets from it.
                return insetsCompat.impl.consumeSystemWindowInsets();
            default:
                InsetsImpl insetsImpl = insetsCompat.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                if (!ObjectHelpers.objectsEqual(coordinatorLayout.n, insetsCompat)) {
                    coordinatorLayout.n = insetsCompat;
                    boolean willNotDraw = false;
                    // Tracks whether there is a top inset; the view skips drawing only when there
                    // is none and it has no background.
                    coordinatorLayout.o = insetsCompat.getSystemWindowInsetTop() > 0;
                    if (!coordinatorLayout.o && coordinatorLayout.getBackground() == null) {
                        willNotDraw = true;
                    }
                    coordinatorLayout.setWillNotDraw(willNotDraw);
                    if (!insetsImpl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap3 = ViewSupport.viewMap;
                            if (!ViewAccessibilityHelper.getFitsSystemWindows(childAt)) {
                                continue;
                            } else {
                                if (((ChildLayoutParams) childAt.getLayoutParams()).behavior == null) {
                                    continue;
                                } else if (insetsImpl.isConsumed()) {
                                    break;
                                }
                            }
                        }
                    }
                    // This is reached only when the stored insets changed. Passing equal insets
                    // again leaves drawing and layout untouched.
                    coordinatorLayout.requestLayout();
                }
                return insetsCompat;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public long skip(long count) {
        try {
            InputStream inputStream = (InputStream) this.target;
            // A negative count skips nothing and returns 0. A count of 0 also returns 0 without
            // touching the stream.
            if (count < 0) {
                return 0L;
            }
            long remaining = count;
            while (remaining > 0) {
                // InputStream.skip may return 0 before the end. One byte is then read to tell a
                // stall from the end: -1 stops the loop, and any byte counts as one skipped.
                // Example: count 10, skip gives 4, then 0 with a byte read, then 5, so 10 is
                // returned.
                long skipped = inputStream.skip(remaining);
                if (skipped <= 0) {
                    if (inputStream.read() == -1) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= skipped;
            }
            // The result falls short of count only when the stream ended.
            return count - remaining;
        } catch (Throwable th) {
            // rethrow lets an IOException escape without this method declaring it.
            throw rethrow(th);
        }
    }

    /**
     * Removes only callbacks posted with this menu as the token, such as the delayed action from
     * postDelayedCallback.
     */
    @Override
    public void cancelPendingCallbacks(MenuContainer menuBuilder, MenuItem menuItem) {
        ((LayoutListenerHolder) this.target).handler.removeCallbacksAndMessages((Object) menuBuilder);
    }


    @Override
    public boolean onOpenSubMenu(MenuContainer menu) {
        OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.target;
        // Opening the presenter's own menu returns false. Any other menu must be a
        // SubMenuContainer; its item id is recorded before the callback decides the result. With
        // no callback set, the result is false.
        if (menu != presenter.menu) {
            presenter.openSubMenuId = ((SubMenuContainer) menu).item.id;
            MenuCallback menuCallback = presenter.callback;
            if (menuCallback != null) {
                return menuCallback.onOpenSubMenu(menu);
            }
        }
        return false;
    }

    @Override
    public int readFully(byte[] buffer, int length) throws StreamEndException {
        try {
            InputStream inputStream = (InputStream) this.target;
            int total = 0;
            int count = 0;
            // Each read fills from offset total until length bytes are in or the stream ends.
            // Example: length 8 with reads of 5 and then -1 returns 5.
            for (; total < length; total += count) {
                count = inputStream.read(buffer, total, length - total);
                if (count == -1) {
                    break;
                }
            }
            // StreamEndException is thrown only when the stream ends before any byte arrives. A
            // partial fill is returned as a short count, and length 0 returns 0 without reading.
            if (total == 0 && count == -1) {
                throw new StreamEndException();
            }
            return total;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public int readUnsignedShort() throws StreamEndException {
        int high = this.readShort();
        int low = this.readShort();
        // Big-endian: the first byte is the high half. Example: bytes 0x12 then 0x34 give 0x1234,
        // which is 4660. The result stays within 0 to 65535.
        return (high << 8) + low;
    }

    @Override
    public short readShort() throws StreamEndException {
        try {
            // One byte is read, so a returned value is always 0 to 255. End of stream throws
            // instead of returning -1.
            int value = ((InputStream) this.target).read();
            if (value == -1) {
                throw new StreamEndException();
            }
            return (short) value;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        // This method and the three accessors below need kind 18, where target is the ContentInfo
        // itself.
        return (ContentInfo) this.target;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public String toString() {
        // Kind 18 falls out of the switch into the ContentInfoCompat form. Every other kind uses
        // Object's default string.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 18:
        }
        return "ContentInfoCompat{" + this.target + "}";
    }

    @Override
    public void setFlags(int flags) {
        // This setter and the two below need kind 17, where target is a ContentInfo.Builder.
        ContentInfoApi31.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ContentInfoApi31.setLinkUri((ContentInfo.Builder) this.target, linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoApi31.setExtras((ContentInfo.Builder) this.target, extras);
    }

    @Override
    public ContentInfoWrapper build() {
        // The built ContentInfo is wrapped in a new kind 18 instance, so the accessors above work
        // on the result.
        return new ContentInfoWrapper(new ShopSession(((ContentInfo.Builder) this.target).build()));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so callers can write `throw
        // rethrow(e)` without declaring checked exceptions.
        throw (T) thrown;
    }
}
