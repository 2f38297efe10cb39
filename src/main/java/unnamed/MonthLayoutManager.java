/*
 * Linear layout manager tied to a MaterialCalendar. C0 fills both entries of extraLayoutSpace with
 * the width of calendar.c0 when orientation is 0, or with its height otherwise. z0 builds a
 * ScrollerImpl aimed at the given position and hands it to A0.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class MonthLayoutManager extends LinearLayoutManager
{
    public final int orientation;
    public final MaterialCalendar calendar;

    public MonthLayoutManager(MaterialCalendar calendar, int layoutMode, int orientation)
    {
        // layoutMode goes to the superclass; the orientation field is kept separately, and only C0
        // reads it.
        super(layoutMode);
        this.calendar = calendar;
        this.orientation = orientation;
    }

    @Override
    public void C0(@NonNull RecyclerState state, @NonNull int[] extraLayoutSpace)
    {
        // Any orientation other than 0 uses height. For example, with orientation 0 and c0 300
        // pixels wide, the array becomes {300, 300}.
        if (orientation == 0)
        {
            extraLayoutSpace[0] = calendar.c0.getWidth();
            extraLayoutSpace[1] = calendar.c0.getWidth();
        }
        else
        {
            extraLayoutSpace[0] = calendar.c0.getHeight();
            extraLayoutSpace[1] = calendar.c0.getHeight();
        }
    }

    @Override
    public void z0(@NonNull RecyclerView recyclerView, int position)
    {
        ScrollerBase smoothScroller = new ScrollerImpl(recyclerView.getContext());
        smoothScroller.targetPosition = position;
        A0(smoothScroller);
    }
}
