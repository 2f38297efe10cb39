/*
 * Walks a view tree for views that carry unhandled-key listener lists in their tags, searching
 * only the views recorded in viewMap.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.xinfenshopmerchant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyDispatcher {
    public static final ArrayList listenerStack = new ArrayList();
    public WeakHashMap viewMap;
    public SparseArray listenerTags;
    public WeakReference rootRef;

    public final View findUnhandledFocus(View view) {
        WeakHashMap weakHashMap = this.viewMap;
        // A view outside viewMap, or a null map, ends the walk at that point with null.
        if (weakHashMap != null && weakHashMap.containsKey(view)) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // Children are tried from the last index down, so the child drawn on top gets the
                // first chance, and the first non-null result is returned.
                for (int childCount = viewGroup.getChildCount() - 1; childCount >= 0; childCount--) {
                    View findUnhandledFocus = findUnhandledFocus(viewGroup.getChildAt(childCount));
                    if (findUnhandledFocus != null) {
                        return findUnhandledFocus;
                    }
                }
            }
            // A missing tag or an empty list skips the flush.
            ArrayList arrayList = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
            if (arrayList != null) {
                int i = arrayList.size() - 1;
                if (i >= 0) {
                    Logger.flush();
                }
            }
        }
        return null;
    }

}
