// Out of the build (pom.xml excludes *.unbuilt.java): library-only members moved verbatim from ActionProviderCallback.java.
package unnamed;

final class ActionProviderCallback {
    /**
     * Each constructor stores a kind tag together with the object that later calls cast back; the
     * overridden methods assume the target type that matches their own kind.
     */
    public ActionProviderCallback(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 3;
        this.target = new GestureDetector(context, listener, null);
    }

    /**
     * Kind 23 sets no target, so any method that casts target must not be called on it.
     */
    public ActionProviderCallback() {
        this.kind = 23;
    }

    public ActionProviderCallback(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 7;
        // The target class depends on the platform level: vy on API 25 and above, p6 below that;
        // both receive the same three arguments.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new vy(uri, clipDescription, uri2);
        } else {
            this.target = new p6(uri, clipDescription, uri2, 16);
        }
    }

    /**
     * Kind 4 wraps a kind 3 instance, which builds the GestureDetector from the same context and
     * the listener cast to OnGestureListener.
     */
    public ActionProviderCallback(Context context, mz listener) {
        this.kind = 4;
        this.target = new ActionProviderCallback(context, (GestureDetector.OnGestureListener)listener);
    }

    public ActionProviderCallback(InputStream inputStream, g7 pool) {
        this.kind = 8;
        final ue0 target = new ue0(inputStream, pool);
        this.target = target;
        // Marks the start of the stream so that b() can rewind to it with reset before returning
        // it.
        target.mark(5242880);
    }

    public ActionProviderCallback(ViewGroup viewGroup) {
        this.kind = 24;
        this.target = viewGroup.getOverlay();
    }

    public ActionProviderCallback(final yi source) {
        this.kind = 5;
        // Copies source.a into a new HashMap and wraps it read-only, so later changes to source do
        // not show through this target.
        this.target = Collections.unmodifiableMap(new HashMap<>(source.a));
    }

    public ActionProviderCallback(final Context context) {
        this.kind = 9;
        final un target = new un(context, false);
        this.target = target;
    }

    public void release() {
        ((ts)this.target).A.M();
    }

    @Override
    public Object b() {
        // Each call resets the stream to the mark set in the kind 8 constructor, so callers always
        // read from the start.
        final ue0 stream = (ue0)this.target;
        stream.reset();
        return stream;
    }

    @Override
    public boolean c(final View view) {
        final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior)this.target;
        if (swipeDismissBehavior.w(view)) {
            final WeakHashMap viewMap = gu0.a;
            int towardsStart = 0;
            final boolean isRtl = pt0.d(view) == 1;
            final int direction = swipeDismissBehavior.d;
            // The view slides towards the start edge for direction 0 in RTL or direction 1 in LTR.
            // Example: a view 300 wide, direction 0, LTR gives offset +300; the same view in RTL
            // gives -300.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                towardsStart = 1;
            }
            int offset;
            if (towardsStart != 0) {
                offset = -view.getWidth();
            }
            else {
                offset = view.getWidth();
            }
            view.offsetLeftAndRight(offset);
            // The view is moved a full width off its side and made fully transparent; true is
            // returned only when w(view) accepted it.
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public void cleanup() {
        ((ue0)this.target).b();
    }

    @Override
    public void d() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void g(final int i, final Object o) {
        String s = "";
        switch (i) {
            case 11: {
                s = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            case 10: {
                s = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 8: {
                s = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 7: {
                s = "RESULT_IO_EXCEPTION";
                break;
            }
            case 6: {
                s = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 5: {
                s = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 4: {
                s = "RESULT_NOT_WRITABLE";
                break;
            }
            case 3: {
                s = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 2: {
                s = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 1: {
                s = "RESULT_INSTALL_SUCCESS";
                break;
            }
        }
        if (i == 6 || i == 7 || i == 8) {
            // Codes 6, 7 and 8 are logged as errors with o as the Throwable; every other code is
            // logged at debug level. Either way the receiver's result code is set to i.
            Log.e("ProfileInstaller", s, (Throwable)o);
        }
        else {
            Log.d("ProfileInstaller", s);
        }
        ((ProfileInstallReceiver)this.target).setResultCode(i);
    }

    @Override
    public cy0 n(final View view, final cy0 windowInsets) {
        final ScrimInsetsFrameLayout target = (ScrimInsetsFrameLayout)this.target;
        if (target.b == null) {
            // The rect is created once and then overwritten on each call.
            target.b = new Rect();
        }
        target.b.set(windowInsets.b(), windowInsets.d(), windowInsets.c(), windowInsets.a());
        target.e(windowInsets);
        // Drawing is skipped when the insets compare equal to az.e or when target.a is null.
        target.setWillNotDraw(windowInsets.a.j().equals(az.e) || target.a == null);
        final WeakHashMap viewMap = gu0.a;
        ot0.k(target);
        return windowInsets.a.c();
    }

    @Override
    public cy0 j(final View view, final cy0 windowInsets, final iw0 padding) {
        final az systemBars = windowInsets.a.f(7);
        final NavigationRailView target = (NavigationRailView)this.target;
        // Top, bottom and start each follow the same rule: an explicit Boolean on the view (g, h,
        // i) wins, and null falls back to ot0.b(target). Example: g null, ot0.b true, systemBars.b
        // 24 raises the top padding by 24.
        final Boolean applyTop = target.g;
        boolean booleanValue = false;
        if (applyTop != null) {
            booleanValue = applyTop;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue = true;
            }
        }
        if (booleanValue) {
            padding.b += systemBars.b;
        }
        final Boolean applyBottom = target.h;
        boolean booleanValue2 = false;
        if (applyBottom != null) {
            booleanValue2 = applyBottom;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue2 = true;
            }
        }
        if (booleanValue2) {
            padding.d += systemBars.d;
        }
        final Boolean applyStart = target.i;
        boolean booleanValue3 = false;
        if (applyStart != null) {
            booleanValue3 = applyStart;
        }
        else {
            final WeakHashMap viewMap = gu0.a;
            if (ot0.b(target)) {
                booleanValue3 = true;
            }
        }
        if (booleanValue3) {
            int startInset;
            // The start inset is taken from systemBars.c when dj.t(view) holds, and from
            // systemBars.a otherwise.
            if (dj.t(view)) {
                startInset = systemBars.c;
            }
            else {
                startInset = systemBars.a;
            }
            padding.a += startInset;
        }
        final int start = padding.a;
        final int top = padding.b;
        final int end = padding.c;
        final int bottom = padding.d;
        final WeakHashMap viewMap = gu0.a;
        // The end value is never raised here and is passed through unchanged; the insets object is
        // returned as received.
        pt0.k(view, start, top, end, bottom);
        return windowInsets;
    }
}
