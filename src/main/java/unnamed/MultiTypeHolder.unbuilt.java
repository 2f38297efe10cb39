// Out of the build: MultiTypeHolder's library-only members, moved here verbatim.
package unnamed;

import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.tormedor.xinfenshopmerchant.R;
import com.tormedor.xinfenshopmerchant.bean.ApiResponse;
import com.tormedor.xinfenshopmerchant.bean.CategoryBean;
import com.tormedor.xinfenshopmerchant.bean.GoodsBean;
import com.tormedor.xinfenshopmerchant.fragment.GoodsFragment;
import com.tormedor.xinfenshopmerchant.fragment.WorkbenchFragment;

import java.io.FileInputStream;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiTypeHolder implements ResourceConverter, ViewMarginProvider, ValueSource, Callback, InputContentPayload {
    /**
     * Set once by getInstance; volatile so a thread that skips the lock still sees the fully built
     * holder.
     */
    public static volatile MultiTypeHolder instance;
    public static MultiTypeHolder defaultInstance;
    /**
     * Guards creation of instance so that two threads racing through getInstance build only one
     * holder.
     */
    public static final Object lock = new Object();
    /**
     * Kind 1 keeps a HashMap payload and a ReferenceQueue helper, the same layout putIntoCache
     * uses. It then hands this holder to a DispatchTask on a new single-thread executor.
     */
    public MultiTypeHolder() {
        this.kind = 1;
        final Executor executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
        this.payload = new HashMap<>();
        this.helper = new ReferenceQueue<>();
        executor.execute(new DispatchTask(1, this));
    }

    /**
     * Kind 18 holds a CopyOnWriteArrayList in target, a HashMap in payload and the given Runnable
     * in helper.
     */
    public MultiTypeHolder(final Runnable runnable) {
        this.kind = 18;
        this.target = new CopyOnWriteArrayList<>();
        this.payload = new HashMap<>();
        this.helper = runnable;
    }

    /**
     * Kind 2 pairs the session with the Choreographer and a FrameCallbackAdapter that wraps this
     * holder.
     */
    public MultiTypeHolder(ShopSession shopSession) {
        this.kind = 2;
        this.payload = shopSession;
        this.helper = Choreographer.getInstance();
        this.target = new FrameCallbackAdapter(this);
    }

    /**
     * Kind 3 is the measuring layout: collectMatchConstraintWidgets fills the list payload,
     * measureConstraints reuses the MeasureRequest helper, and applyWrapSize works on the
     * container in target.
     */
    public MultiTypeHolder(WidgetContainer container) {
        this.kind = 3;
        this.payload = new ArrayList();
        this.helper = new MeasureRequest();
        this.target = container;
    }

    /**
     * Only the kind is set; payload, helper and target stay null until assigned.
     */
    public MultiTypeHolder(final int kind) {
        this.kind = kind;
    }

    /**
     * Chooses the back-callback registrar by SDK: the animated one on 34 and above, the plain one
     * on 33, none below. With null, dispatchVisibilityChanged does nothing.
     */
    public MultiTypeHolder(final BackHandler handler, final View view) {
        this.kind = 17;
        final int sdk = Build.VERSION.SDK_INT;
        this.payload = sdk >= 34 ? new AnimatedBackCallbackRegistrar() : sdk >= 33 ? new BackCallbackRegistrar() : null;
        this.helper = handler;
        this.target = view;
    }

    /**
     * Kind 20 reads styled attributes. The getters below read the TypedArray in payload, and
     * recycleTypedArray must come only after the last of them.
     */
    public MultiTypeHolder(final Context context, final TypedArray typedArray) {
        this.kind = 20;
        this.target = context;
        this.payload = typedArray;
    }

    /**
     * Kind 21 keeps the context and LocationManager together with a fresh DaylightState helper.
     */
    public MultiTypeHolder(final Context context, final LocationManager locationManager) {
        this.kind = 21;
        this.helper = new DaylightState();
        this.target = context;
        this.payload = locationManager;
    }

    /**
     * Kind 0 is the startup registry. It stores the application context rather than the one passed
     * in, a HashSet of discovered initializer classes, and a HashMap from class to created
     * instance.
     */
    public MultiTypeHolder(final Context context) {
        this.kind = 0;
        this.target = context.getApplicationContext();
        this.helper = new HashSet<>();
        this.payload = new HashMap<>();
    }

    public MultiTypeHolder(final CacheManager cacheManager, final LoadCallback callback, final LoadJob job) {
        this.kind = 8;
        this.target = cacheManager;
        this.helper = callback;
        this.payload = job;
    }

    /**
     * Obtains the styled attributes with default style resource 0 and wraps them in a kind 20
     * holder; the caller must later call recycleTypedArray.
     */
    public static MultiTypeHolder create(Context context, AttributeSet set, int[] array, int defStyleAttr) {
        return new MultiTypeHolder(context, context.obtainStyledAttributes(set, array, defStyleAttr, 0));
    }

    /**
     * Kind 14 decodes from a stream: helper is the array pool, target the parser list, and payload
     * a StreamRewinder over the stream. Both null checks run before either field is set.
     */
    public MultiTypeHolder(final MarkableStream stream, final ArrayList target, final ByteArrayPool arrayPool) {
        this.kind = 14;
        EmojiFilterHelper.checkNotNull(arrayPool, "Argument must not be null");
        this.helper = arrayPool;
        EmojiFilterHelper.checkNotNull(target, "Argument must not be null");
        this.target = target;
        this.payload = new StreamRewinder(stream, arrayPool);
    }

    /**
     * Kind 15 decodes from a file descriptor and uses other slots than kind 14: payload is the
     * pool, helper the parser list, target the wrapped descriptor. The default branches of
     * decodeBitmap and decodeImageType read this layout.
     */
    public MultiTypeHolder(final ParcelFileDescriptor parcelFileDescriptor, final ArrayList helper, final ByteArrayPool helper2) {
        this.kind = 15;
        EmojiFilterHelper.checkNotNull(helper2, "Argument must not be null");
        this.payload = helper2;
        EmojiFilterHelper.checkNotNull(helper, "Argument must not be null");
        this.helper = helper;
        this.target = new com.bumptech.glide.load.data.a(parcelFileDescriptor);
    }

    private void prepare() {
    }

    /**
     * The caller picks the kind and all three slots. Kind 13 expects a parser-list helper and a
     * ByteBuffer payload; kind 19 expects sorted double positions in helper, float periods in
     * payload and double accumulated values in target.
     */
    public MultiTypeHolder(final Object payload, final Object helper, final Object target, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.helper = helper;
        this.target = target;
    }

    private void release() {
    }


    /**
     * Double-checked creation: only the first caller's context is used, and later contexts are
     * ignored once instance is set.
     */
    public static MultiTypeHolder getInstance(final Context context) {
        if (MultiTypeHolder.instance == null) {
            final Object lock = MultiTypeHolder.lock;
            synchronized (lock) {
                if (MultiTypeHolder.instance == null) {
                    MultiTypeHolder.instance = new MultiTypeHolder(context);
                }
            }
        }
        return MultiTypeHolder.instance;
    }

    /**
     * Computes sin(2π·(interpolate(time)+phase)). With positions [0,1], periods [2,2], target[0]
     * 0, time 0.25 and phase 0, interpolate gives 0.5, so the result is sin(π), about 0.
     */
    public double getPeriodicValue(final double time, final double phase) {
        return Math.sin(6.283185307179586 * (this.interpolate(time) + phase));
    }

    /**
     * Loads the shared MeasureRequest from the widget and runs the measurer. It writes the
     * measured size and baseline back, then returns whether the measurer asked for a solver pass.
     */
    public boolean measureConstraints(final int strategy, final WidgetMeasurer measurer, final LayoutWidget widget) {
        final MeasureRequest measure = (MeasureRequest) this.helper;
        final SizeBehaviour[] behaviours = widget.dimensionBehaviours;
        final int[] matchDefaults = widget.matchConstraintDefaults;
        measure.horizontalBehaviour = behaviours[0];
        measure.verticalBehaviour = behaviours[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.needsSolverPass = false;
        measure.measureStrategy = strategy;
        final SizeBehaviour horizontal = measure.horizontalBehaviour;
        final SizeBehaviour matchConstraint = SizeBehaviour.MATCH_CONSTRAINT;
        final boolean horizontalMatch = horizontal == matchConstraint;
        final boolean verticalMatch = measure.verticalBehaviour == matchConstraint;
        int needsPass = 0;
        final boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        int verticalRatio;
        if (verticalMatch && widget.dimensionRatio > 0.0f) {
            verticalRatio = 1;
        }
        else {
            verticalRatio = 0;
        }
        final SizeBehaviour fixed = SizeBehaviour.FIXED;
        // An axis that is MATCH_CONSTRAINT with a positive dimension ratio and a match default of
        // 4 is passed to the measurer as FIXED instead.
        if (horizontalRatio && matchDefaults[0] == 4) {
            measure.horizontalBehaviour = fixed;
        }
        if (verticalRatio != 0 && matchDefaults[1] == 4) {
            measure.verticalBehaviour = fixed;
        }
        measurer.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
        // The strategy is reset because the request object is shared between calls.
        measure.measureStrategy = 0;
        if (measure.needsSolverPass) {
            needsPass = 1;
        }
        return needsPass != 0;
    }

    public void recycleTypedArray() {
        ((TypedArray) this.payload).recycle();
    }

    /**
     * Sets the container's width and height while its minimums are 0, then restores the old
     * minimums with negative ones raised to 0. For example, minWidth -5 comes back as 0 and
     * minWidth 40 stays 40.
     */
    public void applyWrapSize(final WidgetContainer container, final int optimizationLevel, final int width, final int height) {
        final int minWidth = container.minWidth;
        final int minHeight = container.minHeight;
        final int none = 0;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        int newMinWidth;
        if (minWidth < 0) {
            newMinWidth = none;
        }
        else {
            newMinWidth = minWidth;
        }
        container.minWidth = newMinWidth;
        int newMinHeight;
        if (minHeight < 0) {
            newMinHeight = none;
        }
        else {
            newMinHeight = minHeight;
        }
        container.minHeight = newMinHeight;
        // Once the size is set, the root held in target gets the new optimization level and
        // rebuilds its hierarchy.
        final WidgetContainer root = (WidgetContainer) this.target;
        root.optimizationLevel = optimizationLevel;
        root.updateHierarchy();
    }

    /**
     * Registers or unregisters the back handler for the target view through the registrar chosen
     * in the kind 17 constructor. Below API 33 nothing happens.
     */
    public void dispatchVisibilityChanged(final boolean visible) {
        final BackCallbackRegistrar registrar = (BackCallbackRegistrar) this.payload;
        if (registrar != null) {
            registrar.register((BackHandler) this.helper, (View) this.target, visible);
        }
    }

    /**
     * Rebuilds the payload list from scratch with each child that is MATCH_CONSTRAINT on either
     * axis, then marks the container's dependency graph invalidated.
     */
    public void collectMatchConstraintWidgets(final WidgetContainer container) {
        final ArrayList payload = (ArrayList) this.payload;
        payload.clear();
        for (int size = container.children.size(), i = 0; i < size; ++i) {
            final LayoutWidget widget = (LayoutWidget) container.children.get(i);
            final SizeBehaviour[] behaviours = widget.dimensionBehaviours;
            final SizeBehaviour horizontal = behaviours[0];
            final SizeBehaviour matchConstraint = SizeBehaviour.MATCH_CONSTRAINT;
            if (horizontal == matchConstraint || behaviours[1] == matchConstraint) {
                payload.add(widget);
            }
        }
        container.dependencyGraph.invalidated = true;
    }

    @Override
    public int getMarginLeft() {
        // If the button's H value is -1, the KeyHandler in payload supplies the result. Any other
        // nonzero value except -2 is returned as it is, and 0 or -2 fall back to the helper view's
        // measured height.
        final int originalHeight = ((ExtendedFloatingActionButton) this.target).H;
        if (originalHeight == -1) {
            return ((KeyHandler) this.payload).getMarginLeft();
        }
        if (originalHeight != 0 && originalHeight != -2) {
            return originalHeight;
        }
        return ((MeasuredViewSize) this.helper).view.getMeasuredHeight();
    }

    @Override
    public int getMarginTop() {
        return ((ExtendedFloatingActionButton) this.target).A;
    }

    /**
     * Together with getContentUri and getLinkUri, this serves a holder whose helper is the
     * ClipDescription, target the content URI and payload the link URI.
     */
    @Override
    public ClipDescription getClipDescription() {
        return (ClipDescription) this.helper;
    }

    @Override
    public int getMarginRight() {
        return ((ExtendedFloatingActionButton) this.target).z;
    }

    /**
     * Runs when an object returns to the pool. A PoolableItem is marked released, and unless the
     * helper's kind is 12 the object is treated as a List and emptied before the target pool's
     * matches decides.
     */
    @Override
    public boolean matches(final Object o) {
        if (o instanceof PoolableItem) {
            ((PoolableItem) o).getStateVerifier().released = true;
        }
        switch (((VariantHandler) this.helper).kind) {
            case 12: {
                break;
            }
            default: {
                ((List) o).clear();
                break;
            }
        }
        return ((ObjectPool) this.target).matches(o);
    }

    @Override
    public Object getDefault() {
        return null;
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) this.payload;
    }

    @Override
    public void clear() {
    }

    @Override
    public Uri getContentUri() {
        return (Uri) this.target;
    }

    @Override
    public int getMarginBottom() {
        // Same rule as getMarginLeft, applied to the button's G value: -1 uses payload, any other
        // nonzero value except -2 is returned, and 0 or -2 use the helper.
        final int originalWidth = ((ExtendedFloatingActionButton) this.target).G;
        if (originalWidth == -1) {
            return ((KeyHandler) this.payload).getMarginBottom();
        }
        if (originalWidth != 0 && originalWidth != -2) {
            return originalWidth;
        }
        return ((MeasuredViewSize) this.helper).getMarginBottom();
    }

    /**
     * A G or H of 0 becomes -2 (WRAP_CONTENT); other values pass through unchanged. For example, G
     * 0 and H 120 give params (-2, 120).
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        final ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.target;
        int width = extendedFloatingActionButton.G;
        if (width == 0) {
            width = -2;
        }
        final int originalHeight = extendedFloatingActionButton.H;
        int height = originalHeight;
        if (originalHeight == 0) {
            height = -2;
        }
        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * A BitmapDrawable is wrapped as a pooled bitmap resource and passed to the helper transcoder,
     * and an AnimatedFrameDrawable goes to the target. Any other drawable yields null.
     */
    @Override
    public CacheResource transcode(final CacheResource cacheResource, final Options options) {
        final Drawable drawable = (Drawable) cacheResource.get();
        if (drawable instanceof BitmapDrawable) {
            return ((AlertDialogBuilder) this.helper).transcode(PooledBitmapResource.obtain((BitmapRecycler) this.payload, ((BitmapDrawable) drawable).getBitmap()), options);
        }
        if (!(drawable instanceof AnimatedFrameDrawable)) {
            return null;
        }
        return ((VariantHandler) this.target).transcode(cacheResource, options);
    }

    /**
     * Reuses a pooled object when the target pool has one and otherwise creates one through the
     * payload factory, logging at level 2 (VERBOSE). It clears the released mark that matches
     * sets.
     */
    @Override
    public Object getValue() {
        Object o;
        if ((o = ((ObjectPool) this.target).getValue()) == null) {
            o = ((InstanceFactory) this.payload).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + String.valueOf(o.getClass()));
            }
        }
        if (o instanceof PoolableItem) {
            ((PoolableItem) o).getStateVerifier().released = false;
        }
        return o;
    }

    /**
     * Each key keeps only its newest weak reference. A replaced reference loses its resource and
     * referent, so a later releaseCacheEntry for it only removes the map entry.
     */
    public synchronized void putIntoCache(final CacheKey key, final ResourceHandle handle) {
        final ResourceWeakReference value = new ResourceWeakReference(key, handle, (ReferenceQueue) this.helper);
        final HashMap hashMap = (HashMap) this.payload;
        final ResourceWeakReference previous = (ResourceWeakReference) hashMap.put(key, value);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * Inserts a keyframe, with helper sorted ascending and the same length as payload. For
     * positions [0,1] and 0.5, the search returns -2, so index 1; positions grow to [0,0.5,1] and
     * period goes at index 1.
     */
    public void insertKeyFrame(final double position, final float period) {
        final int length = ((float[]) this.payload).length;
        int binarySearch = Arrays.binarySearch((double[]) this.helper, position);
        if (binarySearch < 0) {
            binarySearch = -binarySearch - 1;
        }
        this.helper = Arrays.copyOf((double[]) this.helper, length + 1);
        this.payload = Arrays.copyOf((float[]) this.payload, length + 1);
        // Target is replaced by a new zero-filled array of the new length.
        this.target = new double[length + 1];
        final double[] positions = (double[]) this.helper;
        System.arraycopy(positions, binarySearch, positions, binarySearch + 1, length - binarySearch);
        ((double[]) this.helper)[binarySearch] = position;
        ((float[]) this.payload)[binarySearch] = period;
    }


    /**
     * The map entry is removed under the lock. The CacheManager is then called after the lock is
     * released, and only when the reference is cacheable and still holds its resource.
     */
    public void releaseCacheEntry(final ResourceWeakReference reference) {
        final CacheResource resource;
        synchronized (this) {
            ((HashMap) this.payload).remove(reference.key);
            if (!reference.cacheable || reference.resource == null) {
                return;
            }
            resource = reference.resource;
        }
        final ResourceHandle handle = new ResourceHandle(resource, true, false, reference.key, (CacheManager) this.target);
        ((CacheManager) this.target).onResourceReleased(reference.key, handle);
    }

    /**
     * Kind 14 resets the rewindable stream and kind 13 rewinds the buffer, so each decode reads
     * from the start; any other kind decodes from the wrapped file descriptor.
     */
    public Bitmap decodeBitmap(final BitmapFactory.Options options) {
        switch (this.kind) {
            default: {
                return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.a) this.target).a().getFileDescriptor(), null, options);
            }
            case 14: {
                final PooledBufferedStream stream = (PooledBufferedStream) ((StreamRewinder) this.payload).stream;
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            }
            case 13: {
                final ByteBuffer buffer = BufferHelper.rewind((ByteBuffer) this.payload);
                return BitmapFactory.decodeStream(new ByteBufferStream(buffer), null, options);
            }
        }
    }

    /**
     * Scans the metadata bundle for keys whose value equals the androidx_startup string and keeps
     * only classes that implement StartupInitializer. It then initializes every class in the
     * helper set, so one shared path set spans all the roots.
     */
    public void discoverStartupComponents(final Bundle bundle) {
        final HashSet helper = (HashSet) this.helper;
        final String string = ((Context) this.target).getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                final HashSet initialized = new HashSet();
                for (final String s : bundle.keySet()) {
                    if (string.equals(bundle.getString(s, null))) {
                        final Class classForName = Class.forName(s);
                        if (!StartupInitializer.class.isAssignableFrom(classForName)) {
                            continue;
                        }
                        helper.add(classForName);
                    }
                }
                for (final Class clazz : (HashSet<Class>) helper) {
                    this.initializeComponent(clazz, initialized);
                }
            }
            catch (ClassNotFoundException cause) {
                // A listed class that cannot be loaded stops discovery with an
                // InitializationException. A null bundle does nothing.
                throw new InitializationException(cause);
            }
        }
    }

    /**
     * Depth-first initialization: dependencies missing from the payload map are built first. The
     * set holds the classes on the current path, so a class seen twice on one path is a cycle.
     */
    public Object initializeComponent(final Class clazz, final HashSet set) {
        final HashMap hashMap = (HashMap) this.payload;
        final boolean tracing = EmojiFilterHelper.isTracing();
        try {
            if (tracing) {
                Trace.beginSection(clazz.getSimpleName());
            }
            if (set.contains(clazz)) {
                // If A depends on B and B on A, building B reaches A while A is still in the set
                // and throws here. The surrounding catch in A's call wraps this in an
                // InitializationException.
                throw new IllegalStateException("Cannot initialize " + clazz.getName() + ". Cycle detected.");
            }
            Object instance;
            if (!hashMap.containsKey(clazz)) {
                set.add(clazz);
                try {
                    // Each initializer needs a public no-argument constructor; any failure while
                    // building it, its dependencies or its instance is rethrown as an
                    // InitializationException.
                    final StartupInitializer initializer = (StartupInitializer) clazz.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    final List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (final Class dependency : (List<Class>) dependencies) {
                            if (!hashMap.containsKey(dependency)) {
                                this.initializeComponent(dependency, set);
                            }
                        }
                    }
                    instance = initializer.create((Context) this.target);
                    // The class leaves the path set only after its instance exists, and the map
                    // then caches it so later requests return the same object.
                    set.remove(clazz);
                    hashMap.put(clazz, instance);
                }
                catch (Throwable cause) {
                    throw new InitializationException(cause);
                }
            }
            else {
                instance = hashMap.get(clazz);
            }
            return instance;
        }
        finally {
            Trace.endSection();
        }
    }

    /**
     * Prefers a color state list resolved through the context from the attribute's resource id. If
     * the attribute is absent, not a resource, or that lookup gives null, the TypedArray's own
     * value is used.
     */
    public ColorStateList getColorStateListFromAttr(final int index) {
        final TypedArray typedArray = (TypedArray) this.payload;
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList list = PermissionUtil.getColorStateList((Context) this.target, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    @Override
    public String toString() {
        if (this.kind != 19) {
            return super.toString();
        }
        return "pos =" + Arrays.toString((double[])this.helper) + " period=" + Arrays.toString((float[])this.payload);
    }

    public Drawable getDrawableFromAttr(final int index) {
        final TypedArray typedArray = (TypedArray) this.payload;
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return EmojiFilterHelper.getDrawable((Context) this.target, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    /**
     * Returns null when the attribute is absent or its resource id is 0. Otherwise it loads the
     * drawable while holding the DrawableRegistry's lock.
     */
    public Drawable getCachedDrawableFromAttr(final int index) {
        final boolean hasValue = ((TypedArray) this.payload).hasValue(index);
        Drawable drawable = null;
        if (hasValue) {
            final int resourceId = ((TypedArray) this.payload).getResourceId(index, 0);
            if (resourceId != 0) {
                final DrawableRegistry registry = DrawableRegistry.get();
                final Context context = (Context) this.target;
                synchronized (registry) {
                    drawable = registry.manager.getDrawable(context, resourceId, true);
                }
            }
        }
        return drawable;
    }

    /**
     * Returns null for a missing font resource or a restricted context. The TypedValue in helper
     * is created on first use and reused on later calls.
     */
    public Typeface loadFontFromAttr(final int index, final int style, final FontCallback callback) {
        final int resourceId = ((TypedArray) this.payload).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        if (this.helper == null) {
            this.helper = new TypedValue();
        }
        final Context context = (Context) this.target;
        final TypedValue typedValue = (TypedValue) this.helper;
        final ThreadLocal typedValues = FontLoader.typedValueCache;
        if (!context.isRestricted()) {
            return FontLoader.loadFont(context, resourceId, typedValue, style, callback, true, false);
        }
        return null;
    }

    public ImageHeaderParser.ImageType decodeImageType() {
        switch (this.kind) {
            default: {
                final List list = (List) this.helper;
                final com.bumptech.glide.load.data.a fileAccess = (com.bumptech.glide.load.data.a) this.target;
                final ByteArrayPool arrayPool = (ByteArrayPool) this.payload;
                // Each parser gets its own new stream over the descriptor, which is released after
                // use and also on failure. The first type other than UNKNOWN wins, and if none is
                // found the result is UNKNOWN.
                for (int size = list.size(), i = 0; i < size; ++i) {
                    final HeaderParser parser = (HeaderParser) list.get(i);
                    PooledBufferedStream stream = null;
                    ImageHeaderParser.ImageType type;
                    try {
                        stream = new PooledBufferedStream(new FileInputStream(fileAccess.a().getFileDescriptor()), arrayPool);
                        type = parser.getType(stream);
                    }
                    catch (Throwable e) {
                        if (stream != null) {
                            stream.release();
                        }
                        fileAccess.a();
                        throw e;
                    }
                    stream.release();
                    fileAccess.a();
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
            case 14: {
                final List parsers = (List) this.target;
                final PooledBufferedStream stream = (PooledBufferedStream) ((StreamRewinder) this.payload).stream;
                stream.reset();
                return PermissionUtil.getTypeFromStream(parsers, stream, (ByteArrayPool) this.helper);
            }
            case 13: {
                return PermissionUtil.getTypeFromBuffer((List) this.helper, BufferHelper.rewind((ByteBuffer) this.payload));
            }
        }
    }

    /**
     * Clamps the position to [0,1]. Between two keyframes the period changes linearly, and the
     * result is the integral of that period from the lower keyframe plus the value stored in
     * target there.
     */
    public double interpolate(final double position) {
        double clamped;
        if ((clamped = position) < 0.0) {
            clamped = 0.0;
        }
        else if (clamped > 1.0) {
            clamped = 1.0;
        }
        final int binarySearch = Arrays.binarySearch((double[])this.helper, clamped);
        if (binarySearch > 0) {
            return 1.0;
        }
        if (binarySearch == 0) {
            return 0.0;
        }
        // The clamped position must lie above the first keyframe here, otherwise upper-1 is out of
        // range. For example, with positions [0,1], periods [2,2] and input 0.25, upper is 1,
        // slope 0 and the result is 0.5.
        final int upper = -binarySearch - 1;
        final float upperPeriod = ((float[])this.payload)[upper];
        final float lowerPeriod = ((float[])this.payload)[upper - 1];
        final double upperPosition = ((double[])this.helper)[upper];
        final double lowerPosition = ((double[])this.helper)[upper - 1];
        final double slope = (upperPeriod - lowerPeriod) / (upperPosition - lowerPosition);
        return (clamped * clamped - lowerPosition * lowerPosition) * slope / 2.0 + ((clamped - lowerPosition) * (lowerPeriod - slope * lowerPosition) + ((double[])this.target)[upper - 1]);
    }
}
