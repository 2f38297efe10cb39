/*
 * Pairs a reflected Method with an int id as a hash key, where equality and hash use only the id
 * and method name, so same-named overloads with equal ids match. Construction also makes the
 * method accessible.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodKey {
    public final int id;
    public final Method method;

    public MethodKey(Method method, int id) {
        this.id = id;
        this.method = method;
        method.setAccessible(true);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj
                || (
                (obj instanceof MethodKey)
                        && id == ((MethodKey) obj).id
                        && method.getName().equals(((MethodKey) obj).method.getName())
                );
    }

    @Override
    public final int hashCode() {
        return id * 31 + method.getName().hashCode();
    }
}
