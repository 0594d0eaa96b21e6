/*
 * Captures the generic type argument written on an anonymous subclass, e.g. new
 * TypeToken2<List<String>>(){}, and keeps it as a canonical Type. Types go through the shared
 * typeCache, so equal types resolve to one instance across all tokens. The varargs constructor
 * also fills type variables in that argument with the given Types, left to right. It recurses
 * through nested parameterized types with resolve and uses advance to count how many arguments
 * each nested type used up.
 */
package unnamed;

import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

public class TypeToken2<T> {
    /**
     * TypeToken缓存
     */
    public static ConcurrentMap<Type, Type> typeCache = new ConcurrentHashMap<Type, Type>(16, 0.75f, 1);

    /**
     * The cached instance, which may be an equal Type stored earlier by another token.
     */
    public final Type resolvedType;

    /**
     * 通过TypeToken获取指定类型
     *
     * @return Type
     */
    public Type getType() {
        return resolvedType;
    }

    public TypeToken2() {
        // Needs a subclass that writes a concrete argument. new TypeToken2<X>() itself has Object
        // as its generic superclass, which is a Class, so the cast fails with ClassCastException.
        Type superType = this.getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];

        // 缓存下来，相同的type共用同一个实例
        Type cacheType = typeCache.get(type);
        // putIfAbsent followed by get means that when two threads race, both end up with whichever
        // instance was stored first.
        if (cacheType == null) {
            typeCache.putIfAbsent(type, type);
            cacheType = typeCache.get(type);
        }

        resolvedType = cacheType;
    }

    public TypeToken2(Type... args) {

        Type superType = this.getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) superType).getActualTypeArguments();
        // The captured argument must itself be parameterized, e.g. Map<K, List<V>>; a plain class
        // fails this cast.
        ParameterizedType parameterizedType = (ParameterizedType) types[0];

        Type rawType = parameterizedType.getRawType();
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        int index = 0;
        // Example with args (String, Integer) and Map<K, List<V>>: K becomes String and index
        // moves to 1. List<V> is resolved to List<Integer>, and advance moves index to 2, giving
        // Map<String, List<Integer>>. Type variables beyond the supplied args stay unchanged.
        for (int i = 0; i < actualTypeArguments.length; i++) {
            if (actualTypeArguments[i] instanceof TypeVariable) {
                if (index < args.length) {
                    actualTypeArguments[i] = args[index++];
                }
            }
            if (actualTypeArguments[i] instanceof GenericArrayType) {
                actualTypeArguments[i] = TypeUtils.checkPrimitiveArray((GenericArrayType) actualTypeArguments[i]);
            }
            // These checks run after substitution, so a parameterized Type passed in args is
            // resolved in turn.
            if (actualTypeArguments[i] instanceof ParameterizedType) {
                ParameterizedType nested = (ParameterizedType) actualTypeArguments[i];
                actualTypeArguments[i] = resolve(nested, args, index);
                // resolve receives index by value and cannot report how far it got, so advance
                // walks the same nested type to compute the new position.
                index = advance(nested, args, index);
            }
        }
        ParameterizedTypeImpl innerType = new ParameterizedTypeImpl(actualTypeArguments, getClass(), rawType);
        Type cacheType = typeCache.get(innerType);
        if (cacheType == null) {
            typeCache.putIfAbsent(innerType, innerType);
            cacheType = typeCache.get(innerType);
        }
        resolvedType = cacheType;
    }

    /**
     * Gives code that builds a ParameterizedTypeImpl itself the shared instance, using the same
     * putIfAbsent-then-get step as the constructors.
     */
    public static Type canonicalize(ParameterizedTypeImpl innerType) {
        Type type = typeCache.get(innerType);

        if (type == null) {
            typeCache.putIfAbsent(innerType, innerType);
            type = typeCache.get(innerType);
        }

        return type;
    }

    /**
     * Applies the constructor's substitution to one nested type and returns a new
     * ParameterizedTypeImpl. The result is not put in typeCache; only the outermost type is.
     */
    public final Type resolve(ParameterizedType parameterizedType, Type[] args, int index) {
        Type enclosingType = this.getClass();
        Type rawType = parameterizedType.getRawType();
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        for (int i = 0; i < actualTypeArguments.length; i++) {
            if (actualTypeArguments[i] instanceof TypeVariable) {
                if (index < args.length) {
                    actualTypeArguments[i] = args[index++];
                }
            }
            if (actualTypeArguments[i] instanceof GenericArrayType) {
                actualTypeArguments[i] = TypeUtils.checkPrimitiveArray((GenericArrayType) actualTypeArguments[i]);
            }
            if (actualTypeArguments[i] instanceof ParameterizedType) {
                ParameterizedType nested = (ParameterizedType) actualTypeArguments[i];
                actualTypeArguments[i] = resolve(nested, args, index);
                index = advance(nested, args, index);
            }
        }
        return new ParameterizedTypeImpl(actualTypeArguments, enclosingType, rawType);
    }

    /**
     * Counts the args a nested type consumes by replaying resolve's depth-first substitution order
     * without building anything. A substituted value is then checked for further nesting, as
     * resolve does.
     */
    private static int advance(ParameterizedType parameterizedType, Type[] args, int index) {
        for (Type t : parameterizedType.getActualTypeArguments()) {
            if (t instanceof TypeVariable && index < args.length) {
                t = args[index++];
            }
            if (t instanceof ParameterizedType) {
                index = advance((ParameterizedType) t, args, index);
            }
        }
        return index;
    }

    /**
     * typeCache is declared above this field, so it already exists when this static initializer
     * builds a token; reordering the two would make the constructor hit a null map.
     */
    public static final Type LIST_STRING_TYPE = new TypeToken2<List<String>>() {
    }.getType();
}
