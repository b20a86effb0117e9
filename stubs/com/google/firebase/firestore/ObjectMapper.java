// Stand-in internals (no Firebase counterpart): toObject()'s copy of document fields onto a model class
// with a no-argument constructor, field by field (setter when there is one), @DocumentId getting the id.
// A value whose type does not fit the field leaves the field at its default.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ObjectMapper {
    private static final Object SKIP = new Object();
    private ObjectMapper() {
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type, String id) {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T object = ctor.newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    Object value;
                    if (f.isAnnotationPresent(DocumentId.class)) value = id;
                    else if (data.containsKey(f.getName())) value = convert(data.get(f.getName()), f.getGenericType());
                    else continue;
                    if (value == SKIP || (value == null && f.getType().isPrimitive())) continue;
                    String setter = "set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
                    Method m = null;
                    try {
                        m = c.getDeclaredMethod(setter, f.getType());
                    } catch (NoSuchMethodException ignored) {
                    }
                    if (m != null) {
                        m.setAccessible(true);
                        m.invoke(object, value);
                    } else {
                        f.setAccessible(true);
                        f.set(object, value);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type.getName() + ": " + e, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type instanceof Class ? type : Object.class);
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        if (v == null) return null;
        if (raw == Object.class) return v;
        // Firebase's mapper throws a RuntimeException for such a type mismatch, for example a
        // number read into a String field, instead of skipping the field as this stub does.
        if (raw == String.class) return v instanceof String ? v : SKIP;
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class) {
            if (v instanceof Boolean) return raw == boolean.class || raw == Boolean.class ? v : SKIP;
            if (!(v instanceof Number) || raw == boolean.class || raw == Boolean.class) return SKIP;
            Number n = (Number) v;
            // A stored long outside int range wraps here (3000000000 becomes -1294967296), unlike
            // Firebase's mapper, which throws for a value out of 32-bit range.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            return n.doubleValue();
        }
        if (raw == Date.class) return v instanceof Timestamp ? ((Timestamp) v).toDate() : SKIP;
        if (raw == Timestamp.class) return v instanceof Timestamp ? v : SKIP;
        if (raw.isEnum()) return v instanceof String ? Enum.valueOf((Class<Enum>) raw, (String) v) : SKIP;
        if (Map.class.isAssignableFrom(raw)) {
            if (!(v instanceof Map)) return SKIP;
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                Object c = convert(e.getValue(), args.length == 2 ? args[1] : Object.class);
                m.put(e.getKey(), c == SKIP ? e.getValue() : c);
            }
            return m;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(v instanceof Collection)) return SKIP;
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) {
                Object c = convert(o, args.length == 1 ? args[0] : Object.class);
                l.add(c == SKIP ? o : c);
            }
            return l;
        }
        if (raw.isInstance(v)) return v;
        return v instanceof Map ? toObject((Map<String, Object>) v, raw, null) : SKIP;
    }
}
