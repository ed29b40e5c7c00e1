package io.gitee.mightlin.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 泛型工具
 */
public class GenericUtil {

    /**
     * 获取类层级（父类及接口）中指定名称的泛型变量所绑定的实际类
     *
     * @param clazz 子类，可以是 Spring 生成的 CGLIB 代理类
     * @param name  泛型变量名，例如 T
     * @return 实际类，未绑定时为 null
     */
    public static <T> Class<T> getGenericClass(Class<?> clazz, String name) {
        Map<TypeVariable<?>, Type> typeMap = new LinkedHashMap<>();
        // Insertion order follows the walk from clazz upwards, so the nearest variable of that name wins.
        collectTypeMap(clazz, typeMap);
        for (Map.Entry<TypeVariable<?>, Type> entry : typeMap.entrySet()) {
            if (!entry.getKey().getName().equals(name)) {
                continue;
            }
            Type type = entry.getValue();
            // A variable bound to another variable is followed down to the concrete type.
            while (type instanceof TypeVariable && typeMap.containsKey(type)) {
                type = typeMap.get(type);
            }
            // A binding such as List<String> gives back its raw class, List.
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            }
            if (type instanceof Class) {
                return (Class<T>) type;
            }
        }
        // Wildcard, array and unresolved bindings fall through to the next variable with that
        // name, and finally to null.
        return null;
    }

    /**
     * 记录每一层泛型变量与其实际参数的对应关系
     */
    private static void collectTypeMap(Type type, Map<TypeVariable<?>, Type> typeMap) {
        Class<?> rawClass;
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            rawClass = (Class<?>) parameterizedType.getRawType();
            TypeVariable<?>[] variables = rawClass.getTypeParameters();
            Type[] arguments = parameterizedType.getActualTypeArguments();
            // Parameters and arguments line up by position, so Repo<T, M> extended as Repo<Staff,
            // StaffMapper> maps T to Staff and M to StaffMapper.
            for (int i = 0; i < variables.length; i++) {
                typeMap.put(variables[i], arguments[i]);
            }
        } else if (type instanceof Class) {
            // A plain class adds no bindings of its own, but its parents may; a CGLIB proxy passes
            // through here to the class it extends.
            rawClass = (Class<?>) type;
        } else {
            return;
        }
        // Interfaces and Object have no generic superclass, which ends the upward walk.
        if (rawClass.getGenericSuperclass() != null) {
            collectTypeMap(rawClass.getGenericSuperclass(), typeMap);
        }
        for (Type genericInterface : rawClass.getGenericInterfaces()) {
            collectTypeMap(genericInterface, typeMap);
        }
    }
}
