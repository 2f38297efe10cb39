/*
 * Static pass-throughs to ListView's own canScrollList and scrollListBy, giving callers a
 * direction check and a pixel scroll for a list.
 */
package unnamed;

import android.widget.ListView;

import androidx.annotation.NonNull;

public abstract class ListViewCompat
{
    public static boolean canScroll(@NonNull ListView view, int direction)
    {
        return view.canScrollList(direction);
    }

    public static void scrollBy(@NonNull ListView view, int offset)
    {
        view.scrollListBy(offset);
    }
}
