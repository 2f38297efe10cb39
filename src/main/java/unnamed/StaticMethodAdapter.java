/*
 * Adapts a reflected static method that takes a class and an int: invokeFor checks the class with
 * ArgumentAdapter.validate and then calls the method with that class and the stored flags.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticMethodAdapter extends ArgumentAdapter {
    public final int flags;
    public final Method method;

    public StaticMethodAdapter(Method method, int flags) {
        this.method = method;
        this.flags = flags;
    }

    @Override
    public final Object invokeFor(Class cls) throws IllegalAccessException, InvocationTargetException {
        ArgumentAdapter.validate(cls);
        return this.method.invoke(null, new Object[]{cls, Integer.valueOf(this.flags)});
    }

}
