package io.gitee.mightlin.common.log;

/**
 * 操作日志的字段转换器
 */
public interface FieldLogConverter<T> {

    /**
     * 转换操作日志字段为字符串描述信息
     *
     * @param object
     * @return
     */
    String convert(T object);
}
