/*
 * Resolves the mapper type and its entity class from a MappedStatement id by dropping the id's
 * last dot-separated segment.
 */
package io.gitee.mightlin.persist.utils;

import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.TypeUtil;

import org.apache.ibatis.mapping.MappedStatement;

/**
 * mp内部工具类
 *
 */
public class MpUtil {

    public static Class getEntityClass(MappedStatement ms) {
        // For example, "com.x.UserMapper.selectById" becomes "com.x.UserMapper".
        String mapperClassName = ms.getId().substring(0, ms.getId().lastIndexOf("."));

        Class<Object> objectClass = ClassUtil.loadClass(mapperClassName);

        // Takes the mapper type's first generic type argument as the entity class.
        return (Class) TypeUtil.getTypeArgument(objectClass);
    }

    public static Class getMapperClass(MappedStatement ms) {
        String mapperClassName = ms.getId().substring(0, ms.getId().lastIndexOf("."));

        return ClassUtil.loadClass(mapperClassName);
    }
}
