/*
 * Sends every callback b, c and d to a and ignores their int argument. With tag 0 the owner must
 * be a ViewPager2, and a sets two of its flags: its e field and the l field of its l. Any other
 * tag calls s on an owner that must be a ky.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ze0
{
    public final Object owner;
    public final int tag;
    
    public PageChangeListener(final int tag, final Object owner) {
        super();
        this.tag = tag;
        this.owner = owner;
    }
    
    @Override
    public final void a() {
        switch (this.tag) {
            case 0: {
                final ViewPager2 viewPager2 = (ViewPager2)this.owner;
                viewPager2.e = true;
                viewPager2.l.l = true;
                return;
            }
            default: {
                ((ky)this.owner).s();
                return;
            }
        }
    }
    
    @Override
    public final void b(final int n) {
        this.a();
    }
    
    @Override
    public final void c(final int n) {
        this.a();
    }
    
    @Override
    public final void d(final int n) {
        this.a();
    }
}
