/*
 * Moves a pager by one page when its listener accepts a view: direction 0 goes to the next item
 * and any other value goes to the previous one.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageStepClickListener implements ViewKeyListener {
    public final int direction;
    public final PagerHolder owner;

    public PageStepClickListener(PagerHolder pagerHolder, int direction) {
        this.direction = direction;
        this.owner = pagerHolder;
    }

    @Override
    public final boolean accept(View view) {
        switch (this.direction) {
            case 0:
                // The step is counted from the view passed in but applied to the owner's pager,
                // and only while pager.r is set; accept returns true either way, so the event
                // counts as handled even when nothing moves.
                int nextItem = ((ViewPager2) view).getCurrentItem() + 1;
                ViewPager2 viewPager2 = (ViewPager2) this.owner.pager;
                if (viewPager2.r) {
                    viewPager2.c(nextItem);
                    return true;
                }
                return true;
            default:
                int previousItem = ((ViewPager2) view).getCurrentItem() - 1;
                ViewPager2 pager = (ViewPager2) this.owner.pager;
                if (pager.r) {
                    pager.c(previousItem);
                    return true;
                }
                return true;
        }
    }
}
