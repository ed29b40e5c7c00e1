/*
 * Keeps static per-class caches of a domain entity's repository, converter, property-to-column
 * map, and the fields marked with DomainField for uniqueness checks and encryption;
 * initDomainEntityInfo fills them. duplicateCheck reads these caches and queries the repository
 * for rows that clash with an entity's single or combined unique values, throwing a conflict
 * BusinessException. entityEncrypt and entityDecrypt transform the marked string fields in place
 * with the Spring CryptoHandler bean. wrapperEncrypt rewrites a query wrapper's bound values so
 * that equality and IN conditions on encrypted columns compare ciphertext. Until a class is
 * registered, every method finds nothing for it and returns early or empty.
 */
package io.gitee.mightlin.common.domain;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.enums.SqlKeyword;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.esotericsoftware.reflectasm.FieldAccess;

import io.gitee.mightlin.common.domain.annotation.DomainField;
import io.gitee.mightlin.common.domain.model.DomainObj;
import io.gitee.mightlin.common.persist.crypto.CryptoHandler;
import io.gitee.mightlin.common.response.BusinessException;
import io.gitee.mightlin.common.response.SystemResultCode;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 泛型DomainObj 使用该工具达到 属性唯一性校验、表字段加解密
 *
 */
public class DomainHelper {

    private static final Logger log = LoggerFactory.getLogger(DomainHelper.class);
    /**
     * All caches are keyed by the exact class; lookups from entity.getClass() with a subclass or
     * proxy class find no entry.
     */
    private static final Map<Class<?>, List<Field>> domainFieldsMap = new ConcurrentHashMap<>();

    private static final Map<Class<?>, List<Field>> valueExistCheckFieldsMap = new ConcurrentHashMap<>();

    private static final Map<Class<?>, List<Field>> valueUnionExistCheckFieldsMap = new ConcurrentHashMap<>();

    /**
     * Filled from TableInfo's field list, so only properties in that list can be resolved to
     * columns by duplicateCheck and wrapperEncrypt.
     */
    private static final Map<Class<?>, Map<String, String>> propertyColumnMapMap = new ConcurrentHashMap<>();

    private static final Map<Class<?>, List<Field>> cryptoFieldsMap = new ConcurrentHashMap<>();

    /**
     * Raw types let classes with different T share one map; duplicateCheck queries the repository
     * stored here.
     */
    private static final Map<Class<?>, BaseRepository> repositoryMap = new ConcurrentHashMap<>();

    private static final Map<Class<?>, DomainConverter> converterMap = new ConcurrentHashMap<>();

    /**
     * Registers one entity class, replacing any entries from an earlier call for the same class;
     * call it only once MyBatis-Plus has built the TableInfo that getTableInfo looks up.
     */
    public static void initDomainEntityInfo(Class<?> domainEntity, BaseRepository baseRepository, DomainConverter domainConverter) {
        repositoryMap.put(domainEntity, baseRepository);
        converterMap.put(domainEntity, domainConverter);

        TableInfo tableInfo = TableInfoHelper.getTableInfo(domainEntity);

        // Property name to column name, e.g. userName to user_name under underscore naming;
        // Collectors.toMap throws on a repeated property name.
        Map<String, String> propertyColumnMap = tableInfo.getFieldList().stream().collect(Collectors.toMap(t -> t.getProperty(), t -> t.getColumn()));
        propertyColumnMapMap.put(domainEntity, propertyColumnMap);

        // Drops entries with no reflected Field or no DomainField annotation and keeps TableInfo's
        // field order.
        List<Field> domainFields = tableInfo.getFieldList().stream().map(f -> f.getField()).filter(f -> f != null && f.isAnnotationPresent(DomainField.class)).collect(Collectors.toList());
        domainFieldsMap.put(domainEntity, domainFields);

        // Picks fields whose DomainField annotation has duplicateCheck() true; these are the ones
        // checked one column at a time in duplicateCheck.
        List<Field> valueExistCheckFields = tableInfo
                .getFieldList()
                .stream()
                .map(f -> f.getField())
                .filter(f -> f != null && f.getAnnotation(DomainField.class) != null && f.getAnnotation(DomainField.class).duplicateCheck())
                .collect(Collectors.toList());
        valueExistCheckFieldsMap.put(domainEntity, valueExistCheckFields);

        // Fields marked duplicateUnionCheck; duplicateCheck treats all of them together as one
        // combined key.
        List<Field> valueUnionExistCheckFields = tableInfo
                .getFieldList()
                .stream()
                .map(f -> f.getField())
                .filter(f -> f != null && f.getAnnotation(DomainField.class) != null && f.getAnnotation(DomainField.class).duplicateUnionCheck())
                .collect(Collectors.toList());
        valueUnionExistCheckFieldsMap.put(domainEntity, valueUnionExistCheckFields);

        // Fields marked crypto; the encrypt and decrypt methods cast their values to String, so
        // these must be String fields.
        List<Field> cryptoFields = tableInfo
                .getFieldList()
                .stream()
                .map(f -> f.getField())
                .filter(f -> f != null && f.getAnnotation(DomainField.class) != null && f.getAnnotation(DomainField.class).crypto())
                .collect(Collectors.toList());
        cryptoFieldsMap.put(domainEntity, cryptoFields);
    }

    /**
     * Returns the cached list itself rather than a copy, and an empty list for an unregistered
     * class.
     */
    public static List<Field> getDomainFields(Class<?> clazz) {
        List<Field> fields = domainFieldsMap.get(clazz);
        if (CollUtil.isEmpty(fields)) {
            return Collections.emptyList();
        }

        return fields;
    }

    public static Map<String, String> getPropertyColumnMap(Class<?> clazz) {
        Map<String, String> propertyColumnMap = propertyColumnMapMap.get(clazz);
        if (CollUtil.isEmpty(propertyColumnMap)) {
            return Collections.emptyMap();
        }

        return propertyColumnMap;
    }

    /**
     * Unchecked cast whose type arguments come from the caller; returns null for an unregistered
     * class.
     */
    public static <T extends DomainObject, CV extends DomainConverter> BaseRepository<T, CV> getRepository(Class<? extends DomainObj> clazz) {
        return (BaseRepository<T, CV>) repositoryMap.get(clazz);
    }

    /**
     * 校验字段值是否重复
     *
     * @throws BusinessException 存在相同记录
     */
    public static void duplicateCheck(DomainObject entity) {
        if (entity == null) {
            return;
        }

        Class entityClass = entity.getClass();
        // Null for an unregistered class; in that case the field lists below are also absent, so
        // both checks are skipped.
        BaseRepository<DomainObject, DomainConverter> repository = getRepository(entityClass);

        List<Field> valueExistCheckFields = valueExistCheckFieldsMap.get(entityClass);
        if (CollUtil.isNotEmpty(valueExistCheckFields)) {
            // Each flagged field is checked on its own, and the loop stops at the first conflict.
            for (Field field : valueExistCheckFields) {
                String column = propertyColumnMapMap.get(entityClass).get(field.getName());
                Object fieldValue = ReflectUtil.getFieldValue(entity, field);
                // Null values are never checked, so several rows may hold null in a column that is
                // otherwise unique.
                if (ObjectUtil.isNull(fieldValue)) {
                    continue;
                }
                // Example: a flagged field code with value A01 queries for a row where the code
                // column equals A01.
                DomainObject oldEntity = repository.getOne((Wrapper) Wrappers.query().eq(column, fieldValue));

                // A match with the same id is the record being updated; when entity.getId() is
                // null, any match with a non-null id is a conflict.
                if (ObjectUtil.isNull(oldEntity) || ObjectUtil.equals(entity.getId(), oldEntity.getId())) {
                    continue;
                }
                DomainField annotation = field.getAnnotation(DomainField.class);
                String propertyName = field.getName();

                // A non-blank desc replaces the field name in the message, e.g. desc 编码 with value
                // A01 gives 编码:A01-已存在相同记录.
                if (StrUtil.isNotBlank(annotation.desc())) {
                    propertyName = annotation.desc();
                }

                String errMsg = propertyName + ":" + fieldValue + "-已存在相同记录";

                throw new BusinessException(SystemResultCode.CONFLICT, errMsg);
            }
        }

        List<Field> valueUnionExistCheckFields = valueUnionExistCheckFieldsMap.get(entityClass);
        if (CollUtil.isNotEmpty(valueUnionExistCheckFields)) {
            // Collectors.toMap throws if two fields map to the same column; null field values are
            // skipped before it, as it throws on them.
            Map<String, Object> paramsMap = valueUnionExistCheckFields
                    .stream()
                    .filter(f -> ObjectUtil.isNotNull(ReflectUtil.getFieldValue(entity, f)))
                    .collect(Collectors.toMap(
                            f -> {
                                // Assert.isTrue throws the supplied NOT_FOUND BusinessException
                                // when the property has no column mapping.
                                String column = propertyColumnMapMap.get(entityClass).get(f.getName());
                                Assert.isTrue(ObjectUtil.isNotNull(column), () -> new BusinessException(SystemResultCode.NOT_FOUND, "当前字段未找到对应表名，请检查！"));
                                return column;

                            }
                            , f -> ReflectUtil.getFieldValue(entity, f))
                    );
            // With every union field null there is nothing to check, and a query with no
            // conditions would match any row.
            DomainObject oldEntity = paramsMap.isEmpty() ? null : repository.getOne((Wrapper) Wrappers.query().allEq((k, v) -> ObjectUtil.isNotNull(v), paramsMap));

            // As in the single-field check, a match on the same id is the record being updated.
            if (ObjectUtil.isNotNull(oldEntity) && !ObjectUtil.equals(entity.getId(), oldEntity.getId())) {
                // The message lists every union field, including null ones, e.g.
                // name:Tom,code:null-已存在相同记录.
                String desc = valueUnionExistCheckFields.stream().map(f -> {
                    DomainField annotation = f.getAnnotation(DomainField.class);
                    String propertyName = f.getName();
                    Object fieldValue = ReflectUtil.getFieldValue(entity, f);

                    if (StrUtil.isNotBlank(annotation.desc())) {
                        propertyName = annotation.desc();
                    }

                    return propertyName + ":" + fieldValue;
                }).collect(Collectors.joining(","));
                String errMsg = desc + "-已存在相同记录";
                throw new BusinessException(SystemResultCode.CONFLICT, errMsg);
            }
        }
    }

    /**
     * Encrypts each non-blank crypto field in place and leaves null or blank values unchanged.
     * There is no marker of prior encryption, so a second call encrypts the ciphertext again.
     */
    public static void entityEncrypt(Object entity) {
        if (entity == null) {
            return;
        }

        List<Field> fields = cryptoFieldsMap.get(entity.getClass());
        if (CollUtil.isEmpty(fields)) {
            return;
        }

        // The FieldAccess is looked up on every call for the entity's runtime class, and fields
        // are read and written by name.
        FieldAccess fieldAccess = FieldAccess.get(entity.getClass());

        for (Field field : fields) {
            String fieldName = field.getName();
            Object oriValue = fieldAccess.get(entity, fieldName);
            if (StrUtil.isNotBlank((String) oriValue)) {
                fieldAccess.set(entity, fieldName, getCryptoHandler().encrypt((String) oriValue));
            }
        }
    }

    /**
     * Reverses entityEncrypt in place for the same fields, under the same non-blank rule.
     */
    public static void entityDecrypt(Object entity) {
        if (entity == null) {
            return;
        }

        List<Field> fields = cryptoFieldsMap.get(entity.getClass());
        if (CollUtil.isEmpty(fields)) {
            return;
        }

        FieldAccess fieldAccess = FieldAccess.get(entity.getClass());

        for (Field field : fields) {
            String fieldName = field.getName();
            Object oriValue = fieldAccess.get(entity, fieldName);
            if (StrUtil.isNotBlank((String) oriValue)) {
                fieldAccess.set(entity, fieldName, getCryptoHandler().decrypt((String) oriValue));
            }
        }
    }

    /**
     * Looks the bean up in the Spring context on each call, so it runs once per encrypted field or
     * parameter.
     */
    private static CryptoHandler getCryptoHandler() {
        CryptoHandler cryptoHandler = SpringUtil.getBean(CryptoHandler.class);
        Assert.isTrue(cryptoHandler != null, () -> new RuntimeException("未加载到加密处理器，检查！"));
        return cryptoHandler;
    }

    /**
     * Encrypts, in place, the wrapper's entity and the bound values of EQ, NE, IN and NOT IN
     * conditions on crypto columns. It parses the rendered segment text: parentheses are removed
     * and the rest is split on spaces, so (phone = #{ew.paramNameValuePairs.MPGENVAL1}) becomes
     * the tokens phone, = and the placeholder. The token before the operator is taken as the
     * column, and the token after it names the parameter.
     */
    public static void wrapperEncrypt(AbstractWrapper ew, Class entityClass) {
        List<Field> fields = cryptoFieldsMap.get(entityClass);

        if (CollUtil.isEmpty(fields)) {
            return;
        }
        Object entity = ew.getEntity();

        if (entity != null) {
            entityEncrypt(entity);
        }

        // A wrapper with no SQL segment, such as Wrappers.emptyWrapper(), has no condition to encrypt.
        if (ew.getSqlSegment() == null) {
            return;
        }

        // Crypto field names are converted to column names so they can be matched against the
        // column tokens.
        Map<String, String> propertyColumnMap = propertyColumnMapMap.get(entityClass);

        List<String> columnList = fields
                .stream()
                .map(f -> propertyColumnMap.get(f.getName()))
                .collect(Collectors.toList());

        String[] segmentArr = ew.getSqlSegment().replaceAll("\\(|\\)", "")
                .split(" ");

        for (int i = 0; i < segmentArr.length; i++) {
            String sqlSegment = segmentArr[i];

            // Operators are compared with SqlKeyword's rendered text, e.g. = for EQ.
            if (SqlKeyword.EQ.getSqlSegment().equals(sqlSegment) || SqlKeyword.NE.getSqlSegment().equals(sqlSegment)) {

                // An operator as the last token has no parameter after it, and the whole method
                // stops here instead of moving to the next token.
                if (i + 1 == segmentArr.length) {
                    log.warn("sql 参数异常 : " + sqlSegment);
                    return;
                }

                //eq等取前一个字段
                String columnSegment = segmentArr[i - 1];

                // 取后一个参数
                String paramsSegment = segmentArr[i + 1];

                if (!columnList.contains(columnSegment)) {
                    continue;
                }

                // Strips the placeholder syntax to get the key, e.g.
                // #{ew.paramNameValuePairs.MPGENVAL1} becomes MPGENVAL1, then stores the encrypted
                // string form of that value under the same key; empty values stay unencrypted.
                String key = paramsSegment.replaceAll("#\\{ew.paramNameValuePairs.|}", "");
                Object value = ew.getParamNameValuePairs().get(key);
                if (ObjectUtil.isNotEmpty(value)) {
                    ew.getParamNameValuePairs().put(key, getCryptoHandler().encrypt(String.valueOf(value)));
                }
            }

            if (SqlKeyword.IN.getSqlSegment().equals(sqlSegment) || SqlKeyword.NOT_IN.getSqlSegment().equals(sqlSegment)) {

                if (i + 1 == segmentArr.length) {
                    log.warn("sql 参数异常 : " + sqlSegment);
                    return;
                }

                String columnSegment = segmentArr[i - 1];

                String paramsSegment = segmentArr[i + 1];

                if (!columnList.contains(columnSegment)) {
                    continue;
                }

                // Expects the token after IN to hold comma-separated placeholders; each key is
                // looked up and encrypted separately.
                String[] split = paramsSegment.split(",");

                for (String s : split) {
                    String key = s.replaceAll("#\\{ew.paramNameValuePairs.|}", "");
                    Object value = ew.getParamNameValuePairs().get(key);
                    if (ObjectUtil.isNotEmpty(value)) {
                        ew.getParamNameValuePairs().put(key, getCryptoHandler().encrypt(String.valueOf(value)));
                    }
                }
            }
        }
    }

}
