/*
 * Lists the field names of a class and its superclasses through Hutool's field lookup, keeping the
 * order Hutool returns.
 */
package io.gitee.mightlin.common.util;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 获取类（含父类）的全部字段名
     *
     * @param clazz 类
     * @return 字段名列表
     */
    public static List<String> getFieldNames(Class<?> clazz) {
        return Arrays.stream(cn.hutool.core.util.ReflectUtil.getFields(clazz)).map(Field::getName).collect(Collectors.toList());
    }
}
