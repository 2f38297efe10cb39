/*
 * Holds image-load settings as fields. Each setter also sets a bit in flags to mark that value as
 * explicitly chosen. apply merges another instance by copying only the values whose bits are set
 * in it, then ORs its flags in. Every mutator first checks autoCloneEnabled and, when it is set,
 * repeats itself on a clone and returns that clone. Each mutator ends with checkLocked, and equals
 * and hashCode cover the same content fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tormedor.xinfenshopmerchant.R;

public abstract class RequestOptions implements Cloneable{

  /**
   * 动画标志位
   * */
  private static final int TYPE_ANIMATION = 1 << 20;
  /**
   * isCacheable 标志位
   * */
  private static final int TYPE_CACHEABLE = 1 << 8;
  /**
   * priority 标志位
   * */
  private static final int TYPE_PRIORITY = 1 << 3;
  /**
   * diskCacheStrategy 标志位
   * */
  private static final int TYPE_DISK_CACHE_STRATEGY = 1 << 2;
  /**
   * error 标志位
   * */
  private static final int TYPE_ERROR = 1 << 6;
  /**
   * errorId 标志位
   * */
  private static final int TYPE_ERROR_ID = 1 << 7;
  /**
   * placeholder 标志位
   * */
  private static final int TYPE_PLACEHOLDER = 1 << 4;
  /**
   * placeholderId 标志位
   * */
  private static final int TYPE_PLACEHOLDER_ID = 1 << 5;
  /**
   * signature 标志位
   * */
  private static final int TYPE_SIGNATURE = 1 << 10;
  /**
   * transformations 标志位
   * */
  private static final int TYPE_TRANSFORMATION = 1 << 11;
  /**
   * resourceClass 标志位
   * */
  private static final int TYPE_RESOURCE_CLASS = 1 << 12;
  /**
   * fallback 标志位
   * */
  private static final int TYPE_FALLBACK = 1 << 13;
  /**
   * fallbackId 标志位
   * */
  private static final int TYPE_FALLBACK_ID = 1 << 14;
  /**
   * 已设置变换的标志位
   * */
  private static final int TYPE_TRANSFORMATION_ALLOWED = 1 << 16;
  /**
   * transformationRequired 标志位
   * */
  private static final int TYPE_TRANSFORMATION_REQUIRED = 1 << 17;
  /**
   * overrideWidthAndHeight 标志位
   * */
  private static final int TYPE_OVERRIDE = 1 << 9;

  /**
   * 默认size
   * */
  private static final int DEFAULT_SIZE = -1;

  /*组合*/
  public int flags;
  /**
   * A drawable resource id; apply sets it to 0 when another instance chose the object form of
   * placeholder.
   */
  public int placeholderId;
  public int errorId;
  public boolean transformationRequired;
  /**
   * While true, checkLocked reports through Errors.fail; clone resets it to false.
   */
  public boolean locked;
  /**
   * While true, every mutator works on a clone and returns it, leaving this instance as it was.
   * Clones start with it false, which is what stops clone().apply(other) and similar calls from
   * cloning again without end.
   */
  public boolean autoCloneEnabled;
  public boolean animationEnabled;
  public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
  public Priority priority = Priority.NORMAL;
  public boolean isCacheable = true;
  /**
   * -1 in both sizes is the default and means no override has been set.
   */
  public int overrideHeight = DEFAULT_SIZE;
  public int overrideWidth = DEFAULT_SIZE;
  public Key signature = EmptySignature.INSTANCE;
  public Options options = new Options();
  public OptionMap transformations = new OptionMap();
  public Class resourceClass = Object.class;
  public boolean transformationAllowed = true;

  /**
   * Later settings win field by field, but only for fields the other instance marked. For example,
   * an other with only TYPE_PRIORITY set changes priority and leaves the disk strategy alone.
   */
  public RequestOptions apply(RequestOptions other) {
    if (autoCloneEnabled) {
      return clone().apply(other);
    }
    if (isSet(other.flags, TYPE_ANIMATION)) {
      animationEnabled = other.animationEnabled;
    }

    if (isSet(other.flags, TYPE_DISK_CACHE_STRATEGY)) {
      diskCacheStrategy = other.diskCacheStrategy;
    }

    if (isSet(other.flags, TYPE_PRIORITY)) {
      priority = other.priority;
    }

    // The object and id forms of a placeholder exclude each other. Taking the other's object form
    // zeroes the id and clears this id bit, and the id form clears the object bit. The error and
    // fallback pairs below follow the same rule.
    if (isSet(other.flags, TYPE_PLACEHOLDER)) {
      placeholderId = 0;
      flags &= ~TYPE_PLACEHOLDER_ID;
    }

    if (isSet(other.flags, TYPE_PLACEHOLDER_ID)) {
      placeholderId = other.placeholderId;
      flags &= ~TYPE_PLACEHOLDER;
    }

    if (isSet(other.flags, TYPE_ERROR)) {
      errorId = 0;
      flags &= ~TYPE_ERROR_ID;
    }

    if (isSet(other.flags, TYPE_ERROR_ID)) {
      errorId = other.errorId;
      flags &= ~TYPE_ERROR;
    }

    if (isSet(other.flags, TYPE_CACHEABLE)) {
      isCacheable = other.isCacheable;
    }

    if (isSet(other.flags, TYPE_OVERRIDE)) {
      overrideWidth = other.overrideWidth;
      overrideHeight = other.overrideHeight;
    }

    if (isSet(other.flags, TYPE_SIGNATURE)) {
      signature = other.signature;
    }

    if (isSet(other.flags, TYPE_RESOURCE_CLASS)) {
      resourceClass = other.resourceClass;
    }

    // No fallback value fields are kept here, so only the opposing bit is cleared.
    if (isSet(other.flags, TYPE_FALLBACK)) {
      flags &= ~TYPE_FALLBACK_ID;
    }

    if (isSet(other.flags, TYPE_FALLBACK_ID)) {
      flags &= ~TYPE_FALLBACK;
    }

    if (isSet(other.flags, TYPE_TRANSFORMATION_REQUIRED)) {
      transformationRequired = other.transformationRequired;
    }

    if (isSet(other.flags, TYPE_TRANSFORMATION)) {
      transformations.putAll(other.transformations);
      transformationAllowed = other.transformationAllowed;
    }

    // Flags are ORed in after the per-field steps. If this instance held TYPE_PLACEHOLDER_ID and
    // the other holds TYPE_PLACEHOLDER, the id bit is cleared above and TYPE_PLACEHOLDER is added
    // here.
    flags |= other.flags;
    // Option values merge on every apply, whether or not any flag is set.
    options.values.putAll(other.options.values);

    checkLocked();
    return this;
  }


  @Override
  public RequestOptions clone() {
    try {
      RequestOptions result = (RequestOptions) super.clone();
      result.options = new Options();
      result.options.values.putAll(options.values);
      result.transformations = new OptionMap();
      result.transformations.putAll(transformations);
      result.locked = false;
      result.autoCloneEnabled = false;
      return result;
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so Object.clone does not throw this here.
      throw new RuntimeException(e);
    }
  }

  public final RequestOptions setResourceClass(Class resourceClass) {
    if (autoCloneEnabled) {
      return clone().setResourceClass(resourceClass);
    }

    this.resourceClass = resourceClass;
    flags |= TYPE_RESOURCE_CLASS;
    checkLocked();
    return this;
  }

  /**
   * 硬盘 缓存策略
   *
   * @param strategy the DiskCacheStrategy.
   */
  public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    if (autoCloneEnabled) {
      return clone().diskCacheStrategy(strategy);
    }

    this.diskCacheStrategy = strategy;
    flags |= TYPE_DISK_CACHE_STRATEGY;

    checkLocked();
    return this;
  }

  /**
   * 使用默认头像作为占位图
   */
  public final RequestOptions placeholder() {
    if (autoCloneEnabled) {
      return clone().placeholder();
    }
    // Always uses the default avatar drawable and switches to the id form of placeholder.
    this.placeholderId = R.drawable.ic_default_avatar;
    flags |= TYPE_PLACEHOLDER_ID;
    flags &= ~TYPE_PLACEHOLDER;

    checkLocked();
    return this;
  }



  /**
   * Equality ignores flags, locked, autoCloneEnabled, animationEnabled and transformationAllowed.
   * hashCode hashes the same fields that are compared, so equal instances hash alike.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof RequestOptions) {
      return isEquivalentTo((RequestOptions) o);
    }
    return false;
  }

  /**
   * 比較各個成員 屬性的值 是否相等
   */
  public final boolean isEquivalentTo(RequestOptions other) {
    // 尺寸倍数固定为 1.0
    return Float.compare(1.0F, 1.0F) == 0
            && placeholderId == other.placeholderId
            && errorId == other.errorId
            && isCacheable == other.isCacheable
            && overrideHeight == other.overrideHeight
            && overrideWidth == other.overrideWidth
            && transformationRequired == other.transformationRequired
            && diskCacheStrategy.equals(other.diskCacheStrategy)
            && priority == other.priority
            && options.equals(other.options)
            && transformations.equals(other.transformations)
            && resourceClass.equals(other.resourceClass)
            && signature.equals(other.signature);
  }

  public final RequestOptions downsampleTransform(
          DownsampleStrategy strategy,
          BitmapTransformation transformation) {
    // Once past this check the instance has no auto-clone, so both calls below change this same
    // instance.
    if (autoCloneEnabled) {
      return clone().downsampleTransform(strategy, transformation);
    }
    setOption(DownsampleStrategy.OPTION, strategy);
    // Registers the transformation as not required; optionalTransform passes true instead.
    return setTransformation(transformation, false);
  }

  //重写写equals()方法之后必须重写hashCode()
  @Override
  public int hashCode() {
    // Each field is folded into a running hash that starts at 17. The constant and null slots feed
    // the same input for every instance, so only the listed fields make hashes differ.
    int result = Util.hashCode(Float.floatToIntBits(1.0F), 17);
    result = Util.hashCode(placeholderId, result);
    result = Util.hashObject(result, null);
    result = Util.hashCode(errorId, result);
    result = Util.hashObject(result, null);
    result = Util.hashCode(0, result);
    result = Util.hashObject(result, null);
    result = Util.hashCode(isCacheable ? 1 : 0, result);
    result = Util.hashCode(overrideHeight, result);
    result = Util.hashCode(overrideWidth, result);
    result = Util.hashCode(transformationRequired ? 1 : 0, result);
    result = Util.hashCode(1, result);
    result = Util.hashCode(0, result);
    result = Util.hashCode(0, result);
    result = Util.hashObject(result, diskCacheStrategy);
    result = Util.hashObject(result, priority);
    result = Util.hashObject(result, options);
    result = Util.hashObject(result, transformations);
    result = Util.hashObject(result, resourceClass);
    result = Util.hashObject(result, signature);
    result = Util.hashObject(result, null);
    return result;
  }

  /**
   * 重设image 的宽高
   *
   * @param width  of desired resource.资源的宽度
   * @param height of desired resource.资源的高度
   */
  public final RequestOptions override(int width, int height) {
    if (autoCloneEnabled) {
      return clone().override(width, height);
    }

    // Values are stored as given with no range check; -1, -1 matches the unset default.
    this.overrideWidth = width;
    this.overrideHeight = height;
    flags |= TYPE_OVERRIDE;

    checkLocked();
    return this;
  }


  /**
   * 图片加载失败显示
   *
   * @param errorId 加载失败时显示的资源 id
   */
  public final RequestOptions error(int errorId) {
    if (autoCloneEnabled) {
      return clone().error(errorId);
    }

    // Switches to the id form and clears the object bit, keeping the same exclusivity that apply
    // keeps.
    this.errorId = errorId;
    flags |= TYPE_ERROR_ID;
    flags &= ~TYPE_ERROR;

    checkLocked();
    return this;
  }


  /**
   * 将  {@link Priority} 设置为 {@link Priority#LOW} .
   */
  public final RequestOptions priorityLow() {
    if (autoCloneEnabled) {
      return clone().priorityLow();
    }
    this.priority = Priority.LOW;
    flags |= TYPE_PRIORITY;

    checkLocked();
    return this;
  }

  /**
   * Every mutator calls this as its last step; a locked instance is reported through Errors.fail.
   */
  public final void checkLocked() {
    if (!locked) {
      return;
    }
    Errors.fail("You cannot modify locked T, consider clone()");
  }

    //组合标志位
  public static boolean isSet(int target, int flag) {
    // True when any bit of flag is in target. Each TYPE constant holds one bit, so flags 12
    // checked against TYPE_PRIORITY (8) gives 8, which is true.
    return (target & flag) != 0;
  }

  /**
   * 设置选项
   *
   * @param option The option to use.
   */
  public final RequestOptions setOption(Option option, DownsampleStrategy value) {
    if (autoCloneEnabled) {
      return clone().setOption(option, value);
    }

    // The option must not be null, but the value may be, and it replaces any earlier value for the
    // same option.
    Preconditions.checkNotNull(option);
    options.values.put(option, value);

    checkLocked();
    return this;
  }

  /**
   * 设置私有图片id
   *
   * @param signature The signature.
   */
  public final RequestOptions signature(SignatureKey signature) {
    if (autoCloneEnabled) {
      return clone().signature(signature);
    }
    this.signature = signature;
    flags |= TYPE_SIGNATURE;

    checkLocked();
    return this;
  }



  /**
   * 跳过 内存缓存
   */
  public final RequestOptions skipMemoryCache() {
    if (autoCloneEnabled) {
      return clone().skipMemoryCache();
    }
    // The flag is set as well, so apply carries this false over to the instance it merges into.
    isCacheable = false;
    flags |= TYPE_CACHEABLE;

    checkLocked();
    return this;
  }

  public final RequestOptions optionalTransform(
          DownsampleStrategy strategy,
          BitmapTransformation transformation) {
    if (autoCloneEnabled) {
      return clone().optionalTransform(strategy, transformation);
    }
    setOption(DownsampleStrategy.OPTION, strategy);
    return setTransformation(transformation, true);
  }


  public final RequestOptions setTransformation(
          Transformation transformation, boolean isRequired) {
    if (autoCloneEnabled) {
      return clone().setTransformation(transformation, isRequired);
    }
    // One wrapper serves both the Drawable and BitmapDrawable entries. Bitmap gets the raw
    // transformation and GifDrawable gets its own wrapper around it.
    DrawableTransformation drawableTransformation = new DrawableTransformation(transformation,
            isRequired);

    addTransformation(Bitmap.class, transformation, isRequired);
    addTransformation(Drawable.class, drawableTransformation, isRequired);
    addTransformation(BitmapDrawable.class, drawableTransformation, isRequired);
    addTransformation(GifDrawable.class, new GifDrawableTransformation(transformation), isRequired);

    checkLocked();
    return this;
  }

  public final RequestOptions addTransformation(
          Class resourceClass,
          Transformation transformation,
          boolean isRequired) {
    if (autoCloneEnabled) {
      return clone().addTransformation(resourceClass, transformation, isRequired);
    }
    Preconditions.checkNotNull(transformation);
    // Entries are keyed by resource class, so a second add for the same class replaces the first.
    transformations.put(resourceClass, transformation);

    flags |= TYPE_TRANSFORMATION | TYPE_TRANSFORMATION_ALLOWED;
    transformationAllowed = true;
    // The required state only turns on and is never cleared. A later add with isRequired false
    // keeps an earlier true.
    if (isRequired) {
      flags |= TYPE_TRANSFORMATION_REQUIRED;
      transformationRequired = true;
    }

    checkLocked();
    return this;
  }


  /**
   * 启用动画
   */
  public final RequestOptions animate() {
    if (autoCloneEnabled) {
      return clone().animate();
    }
    animationEnabled = true;
    // Marking the bit lets apply carry animationEnabled over, though equals and hashCode ignore
    // it.
    flags |= TYPE_ANIMATION;

    checkLocked();
    return this;
  }
}
