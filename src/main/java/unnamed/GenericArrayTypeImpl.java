/*
 * Serializable GenericArrayType that stores its component type after passing it through
 * AnimatorListenerAdapter2.canonicalize. Equality is decided by
 * AnimatorListenerAdapter2.typesEqual. hashCode and toString use only the component type; the text
 * is its type name followed by brackets.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
    public final Type componentType;
    private static final long serialVersionUID = 0;

    public GenericArrayTypeImpl(Type paramType) {
        this.componentType = AnimatorListenerAdapter2.canonicalize(paramType);
    }

    @Override
    public boolean equals(Object paramObject) {
        // Accepts any GenericArrayType implementation, not only this class.
        return (paramObject instanceof GenericArrayType)
                && AnimatorListenerAdapter2.typesEqual(this, (GenericArrayType) paramObject);
    }

    @Override
    public Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public String toString() {
        return AnimatorListenerAdapter2.typeName(this.componentType) + "[]";
    }
}
