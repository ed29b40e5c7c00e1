/*
 * Encrypts entity fields in MyBatis statement parameters before they are used and decrypts
 * entities in results, passing the field work to DomainHelper. The entity class is found from the
 * mapped statement id, as the generic type argument of the mapper interface. Two per-thread sets
 * of hash codes mark objects already handled, so one object reached several times during one
 * statement is processed once. removeThreadLocal empties both sets; until it runs, any object
 * whose hash code was already seen on this thread is skipped.
 */
package io.gitee.mightlin.persist.crypto;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.thread.ThreadUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.TypeUtil;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;

import io.gitee.mightlin.common.domain.DomainHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.mapping.MappedStatement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @desc mybatis-plus加解密处理工具类
 */
public class MpCryptoUtil {
    private final static Logger log = LoggerFactory.getLogger(MpCryptoUtil.class);

    /**
     * Encryption labeling thread local
     */
    private static final ThreadLocal<Set> hadEncryptSetThreadLocal = ThreadUtil.createThreadLocal(HashSet::new);
    
    /**
     * Decryption labeling thread local
     */
    private static final ThreadLocal<Set> hadDecryptSetThreadLocal = ThreadUtil.createThreadLocal(HashSet::new);

    /**
     * Check-and-mark: the first call for an object with hash code 42 records 42 and returns false,
     * so the caller encrypts; a later call with the same hash code returns true and the caller
     * skips.
     */
    private static Boolean hadEncrypt(Object parameter) {
        Set set = hadEncryptSetThreadLocal.get();
        if(set.contains(parameter.hashCode())) {
            return true;
        }
        set.add(parameter.hashCode());
        return false;
    }

    /**
     * Uses a set separate from the encryption one, so an object encrypted for a write on this
     * thread can still be decrypted afterwards.
     */
    private static Boolean hadDecrypt(Object parameter) {
        Set set = hadDecryptSetThreadLocal.get();
        if(set.contains(parameter.hashCode())) {
            return true;
        }
        set.add(parameter.hashCode());
        return false;
    }

    /**
     * After remove, the next get on this thread builds a fresh empty set.
     */
    public static void removeThreadLocal() {
        hadEncryptSetThreadLocal.remove();
        hadDecryptSetThreadLocal.remove();
    }

    /**
     * 参数加密处理
     */
    public static void handledParamEncrypt(MappedStatement ms, Object parameter) throws Exception {
        // A statement with no argument has nothing to encrypt.
        if(parameter == null) {
            return;
        }
        Class entityClass = null;
        // getEntityClass throws when the statement id does not lead to a loadable class with a
        // type argument; such statements are skipped by leaving entityClass null.
        try {
            //可能有些不操作实体类赋值的SQL，导致此处获取泛型失败
            entityClass = getEntityClass(ms);
        } catch (Exception e) {
            //ignore
        }
        if(entityClass == null) {
            return;
        }
        // Only an exact class match is encrypted directly; a subclass instance or any other
        // non-map object is left as it is.
        if(entityClass == parameter.getClass()) {
            if(hadEncrypt(parameter)) {
                return;
            }
            DomainHelper.entityEncrypt(parameter);
        }
        else if(parameter instanceof MapperMethod.ParamMap) {
            // A ParamMap arrives when the mapper method has named parameters, such as the "ew"
            // wrapper or the "et" entity used by MyBatis-Plus.
            handlerMapperMethod(parameter, entityClass);
        }
    }

    /**
     * Handles only one key: when the map holds both "ew" and "et", only the wrapper is encrypted.
     * Exceptions from DomainHelper are logged and rethrown unchecked.
     */
    private static void handlerMapperMethod(Object parameter, Class entityClass) {
        //entityClass != parameter.getClass() 兼容mybatis-plus的二种格式参数，一是入参直接是对象，一是入参是ew,et
        MapperMethod.ParamMap<?> parameterMap = (MapperMethod.ParamMap<?>) parameter;
        if(parameterMap.containsKey("ew")) {
            Object param = parameterMap.get("ew");
            if (ObjectUtil.isNull(param)) {
                return;
            }
            //在复杂情况下，比如一个接口中同时有14和15的加密字段，在mybatis中会转化成同时有ew.entity.14和ew.entity.15的情况，这样会导致此行代码多次进入。因此用此行简单粗暴的处理一下
            if(hadEncrypt(param)) {
                return;
            }
            try {
                DomainHelper.wrapperEncrypt((AbstractWrapper) param, entityClass);
            } catch (Exception e) {
                log.error("加密异常:", e);
                throw new RuntimeException(e);
            }
        }
        else if (parameterMap.containsKey("et")) {
            Object entity = parameterMap.get("et");
            if (ObjectUtil.isNull(entity)) {
                return;
            }
            //如果二者都存在，在mybatis会同时存在et.field1,et.field2和entity.field1,entity.field2，这样会多次进入此方法，因此用此行简单粗暴的处理一下
            if(hadEncrypt(entity)) {
                return;
            }
            try {
                DomainHelper.entityEncrypt(entity);
            } catch (Exception e) {
                log.error("加密异常:", e);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 结果解密处理
     */
    public static void handledResultDecrypt(Object paramObject) throws Exception {
        // Collections are decrypted element by element; any other object, including a Map, is
        // passed as a single entity.
        handledDecrypt(paramObject);
    }

    private static void handledDecrypt(Object result) throws Exception {
        if(result == null) {
            return;
        }
        if(result instanceof Collection<?>) {
            // An empty collection returns before the loop.
            if(CollectionUtil.isEmpty((Collection<?>)result)) {
                return;
            }
            for(Object entity : (Collection)result) {
                entityDecrypt(entity);
            }
        } else {
            entityDecrypt(result);
        }
    }

    private static void entityDecrypt(Object entity) {
        // Skips an instance already decrypted on this thread, for example the same entity seen as
        // both a parameter and a result.
        if (hadDecrypt(entity)) {
            return;
        }
        DomainHelper.entityDecrypt(entity);
    }

    /**
     * 参数解密处理
     */
    public static void handledParamDecrypt(Object parameter) throws Exception {
        // For a map holding "et", only that entity is decrypted; any other ParamMap goes to
        // handledDecrypt as one object.
        if(parameter instanceof MapperMethod.ParamMap<?>
                && ((MapperMethod.ParamMap<?>) parameter).containsKey("et")) {
            MapperMethod.ParamMap<?> parameterMap = (MapperMethod.ParamMap<?>) parameter;
            Object entity = parameterMap.get("et");
            handledDecrypt(entity);
        }
        else {
            handledDecrypt(parameter);
        }
    }

    /**
     * For id "a.b.UserMapper.selectById" the text before the last dot, "a.b.UserMapper", is
     * loaded, and the first generic argument of its declared supertype, such as User in
     * MpMapper<User>, is returned.
     */
    public static Class getEntityClass(MappedStatement ms) {
        String mapperClassName = ms.getId().substring(0, ms.getId().lastIndexOf('.'));
        Class<Object> objectClass = ClassUtil.loadClass(mapperClassName);
        return (Class) TypeUtil.getTypeArgument(objectClass);
    }

}
