/*
 * Takes a delivered Bitmap and posts itself to a Handler as message 1, so a consumer on the
 * handler's thread can read the resource field. The request given to e is stored and handed back
 * by g. d passes the fixed width and height to the given callback's l. h clears the bitmap, and
 * the remaining callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class AnimationFrameTarget implements jo0
{
    public final long delayMillis;
    public final Handler handler;
    public final int height;
    public final int messageWhat;
    public rg0 request;
    public Bitmap resource;
    public final int width;
    
    public AnimationFrameTarget(final Handler handler, final int messageWhat, final long delayMillis) {
        // Both sizes are Integer.MIN_VALUE, so construction succeeds only if os0.U accepts that
        // pair; otherwise sg0.t is called and a NullPointerException is thrown.
        if (!os0.U(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            sg0.t("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
            throw null;
        }
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.delayMillis = delayMillis;
    }
    
    @Override
    public final void c(final gl0 callback) {
    }
    
    @Override
    public final rg0 g() {
        return this.request;
    }
    
    @Override
    public final void d(final gl0 callback) {
        callback.l(this.width, this.height);
    }
    
    @Override
    public final void b() {
    }
    
    @Override
    public final void j() {
    }
    
    @Override
    public final void k() {
    }
    
    @Override
    public final void i(final Object o) {
        this.resource = (Bitmap)o;
        final Handler handler = this.handler;
        // sendMessageAtTime takes an absolute uptime, so delayMillis must already be a timestamp
        // on the SystemClock.uptimeMillis clock, not a relative delay.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), this.delayMillis);
    }
    
    @Override
    public final void e(final rg0 request) {
        this.request = request;
    }
    
    @Override
    public final void a(final Drawable drawable) {
    }
    
    @Override
    public final void f(final Drawable drawable) {
    }
    
    @Override
    public final void h(final Drawable drawable) {
        this.resource = null;
    }
}
