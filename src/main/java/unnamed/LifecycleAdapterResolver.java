/*
 * Decides, for each observer class, whether lifecycle events reach it through generated adapter
 * classes (kind 2) or through reflection over annotated methods (kind 1). computeObserverKind
 * caches the kind per class in resolutionCache and the adapter constructors in adapterMap. It
 * recurses into superclasses and interfaces that are GeneratedAdapter types, merging their
 * constructor lists. createAdapter instantiates an adapter from one of those constructors.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class LifecycleAdapterResolver {

    /**
     * Class to kind (1 or 2), so each class is analysed once, including supertypes reached by
     * recursion.
     */
    public static final HashMap resolutionCache = new HashMap<Object, Object>();

    /**
     * Holds entries only for kind-2 classes: the list of adapter constructors collected for that
     * class.
     */
    public static final HashMap adapterMap = new HashMap<Object, Object>();

    public static void createAdapter(Constructor constructor, GeneratedAdapter generatedAdapter) {
        try {
            // The created instance is never usable as an adapter here, so this always fails.
            constructor.newInstance(generatedAdapter).getClass();
            throw new ClassCastException();
        }
        catch (IllegalAccessException illegalAccessException) {
            // Checked reflection failures are rethrown unchecked, with the original exception kept
            // as the cause.
            throw new RuntimeException(illegalAccessException);
        }
        catch (InstantiationException instantiationException) {
            throw new RuntimeException(instantiationException);
        }
        catch (InvocationTargetException invocationTargetException) {
            throw new RuntimeException(invocationTargetException);
        }
    }

    // Returns 2 when generated adapters are available for the class, 1 when reflection is needed.
    public static int computeObserverKind(Class mObserverClass) {
        Object resolutionCacheObject = resolutionCache.get(mObserverClass);
        if (resolutionCacheObject != null) {
            return (Integer) resolutionCacheObject;
        }
        // Anonymous and local classes have no canonical name, so no adapter name can be derived
        // for them and they go straight to kind 1.
        if (mObserverClass.getCanonicalName() == null) {
            resolutionCache.put(mObserverClass, 1);
            return 1;
        }
        Constructor constructor;
        try {
            String packageName;
            Package classPackage = mObserverClass.getPackage();
            String canonicalObserverName = mObserverClass.getCanonicalName();
            if (classPackage != null) {
                packageName = classPackage.getName();
            } else {
                // getPackage may return null; an empty name means no prefix is stripped and the
                // adapter name is left unqualified.
                packageName = "";
            }
            if (!packageName.isEmpty()) {
                // Example: com.example.Outer.Inner in package com.example leaves Outer.Inner,
                // which becomes com.example.Outer_Inner_LifecycleAdapter below.
                canonicalObserverName = canonicalObserverName.substring(packageName.length() + 1);
            }
            String adapterName = Strings.replace(canonicalObserverName, ".", "_").concat("_LifecycleAdapter");
            String observerClassName;
            if (packageName.isEmpty()) {
                observerClassName = adapterName;
            } else {
                observerClassName = packageName + "." + adapterName;
            }
            // The adapter must declare a constructor taking the observer class. A missing adapter
            // class is the normal no-adapter outcome, but an adapter without that constructor is
            // treated as an error.
            constructor = Class.forName(observerClassName).getDeclaredConstructor(mObserverClass);
            if (!constructor.isAccessible()) {
                // Made accessible so a non-public adapter constructor can still be invoked later
                // by createAdapter.
                constructor.setAccessible(true);
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            constructor = null;
        }
        catch (NoSuchMethodException runtimeException) {
            throw new RuntimeException(runtimeException);
        }
        if (constructor != null) {
            // The single constructor is stored as a list, matching the merged lists built for
            // supertypes below.
            adapterMap.put(mObserverClass, CollectionUtils.listOf(constructor));
            resolutionCache.put(mObserverClass, 2);
            return 2;
        }
        // No generated adapter exists, so the next step is whether the class itself declares any
        // @OnLifecycleEvent method. The answer is cached in ClassInfoCache's map.
        ClassInfoCache classInfoCache = ClassInfoCache.INSTANCE;
        HashMap hasLifecycleMethodsCache = classInfoCache.hasAnnotationMap;
        Boolean cachedHasLifecycleMethods = (Boolean) hasLifecycleMethodsCache.get(mObserverClass);
        boolean hasLifecycleMethods;
        if (cachedHasLifecycleMethods == null) {
            Method[] declaredMethods;
            try {
                declaredMethods = mObserverClass.getDeclaredMethods();
            } catch (NoClassDefFoundError noClassDefFoundError) {
                throw new IllegalArgumentException(
                        "The observer class has some methods that use newer APIs "
                                + "which are not available in the current OS version. Lifecycles "
                                + "cannot access even other methods so you should make sure that "
                                + "your observer classes only access framework classes that are "
                                + "available in your min API level OR use lifecycle:compiler "
                                + "annotation processor.", noClassDefFoundError);
            }
            int length = declaredMethods.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    // A negative result is cached so later lookups skip the method scan.
                    hasLifecycleMethodsCache.put(mObserverClass, Boolean.FALSE);
                    hasLifecycleMethods = false;
                    break;
                }
                if (declaredMethods[index].getAnnotation(OnLifecycleEvent.class) != null) {
                    // The scan stops at the first annotated method and hands all declared methods
                    // to ClassInfoCache.createInfo.
                    classInfoCache.createInfo(mObserverClass, declaredMethods);
                    hasLifecycleMethods = true;
                    break;
                }
                index++;
            }
        } else {
            hasLifecycleMethods = cachedHasLifecycleMethods;
        }
        int resolution = 1;
        // A class with its own annotated methods is kind 1 without looking at its supertypes.
        if (hasLifecycleMethods) {
            resolutionCache.put(mObserverClass, resolution);
            return resolution;
        }
        Class superClass = mObserverClass.getSuperclass();
        List mAdapterList = null;
        // Only GeneratedAdapter supertypes count. If any of them needs reflection, the whole class
        // is kind 1.
        if (superClass != null && GeneratedAdapter.class.isAssignableFrom(superClass)) {
            int superclassKind = LifecycleAdapterResolver.computeObserverKind(superClass);
            if (superclassKind == 1) {
                resolutionCache.put(mObserverClass, resolution);
                return resolution;
            }
            Object superAdapterList = adapterMap.get(superClass);
            // getClass() here works as a null check, throwing if the superclass left no adapter
            // list.
            superAdapterList.getClass();
            // Copied, so the addAll calls below do not change the list cached for the superclass.
            mAdapterList = new ArrayList<Object>((Collection) superAdapterList);
        }
        Class[] interfaceTypes = mObserverClass.getInterfaces();
        for (Class interfaceType : interfaceTypes) {
            if (interfaceType != null && GeneratedAdapter.class.isAssignableFrom(interfaceType)) {
                int interfaceKind = computeObserverKind(interfaceType);
                if (interfaceKind == 1) {
                    resolutionCache.put(mObserverClass, resolution);
                    return resolution;
                }
                if (mAdapterList == null) {
                    mAdapterList = new ArrayList<Object>();
                }
                Object wrapper = adapterMap.get(interfaceType);
                wrapper.getClass();
                mAdapterList.addAll((Collection) wrapper);
            }
        }
        // The class is kind 2 only if some supertype contributed adapters. For example, a class
        // with no annotated methods and no GeneratedAdapter supertypes keeps resolution 1.
        if (mAdapterList != null) {
            adapterMap.put(mObserverClass, mAdapterList);
            resolution = 2;
        }
        resolutionCache.put(mObserverClass, resolution);
        return resolution;
    }
}
