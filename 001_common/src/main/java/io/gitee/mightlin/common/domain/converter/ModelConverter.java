package io.gitee.mightlin.common.domain.converter;

/**
 * 模型转换器标记接口
 */
public interface ModelConverter {
}
