/*
 * Abstract base for reflected properties. It forwards getDelegate, getGetter and getSetter to the
 * object that getReflected returns. computeReflected hands back the instance itself, and invoke
 * reads the value through get.
 */
package unnamed;

import java.util.Objects;

public abstract class ReflectedPropertyBase extends ReflectedBase implements ReflectedProperty {
    public ReflectedPropertyBase(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public ReflectedCallable computeReflected() {
        // Throws NullPointerException when ReflectionFactory.factory is null; the value itself is
        // not used.
        Objects.requireNonNull(ReflectionFactory.factory);
        return this;
    }

    @Override
    public Object getDelegate() {
        // getReflected must return a ReflectedPropertyBase, or the cast throws ClassCastException.
        return ((ReflectedPropertyBase) getReflected()).getDelegate();
    }

    @Override
    public PropertyGetter getGetter() {
        ((ReflectedPropertyBase) getReflected()).getGetter();
        return null;
    }

    public ShapeAppearance getSetter() {
        ((ReflectedPropertyBase) getReflected()).getSetter();
        return null;
    }

    @Override
    public Object invoke() {
        // Lets the property be called as a no-argument callable that yields its current value.
        return get();
    }

    public TypedGetter getGetter_2() {
        getGetter();
        return null;
    }

    public ShapeEdge getSetter_2() {
        getSetter();
        return null;
    }
}
