package io.gitee.mightlin.common.persist;

/**
 * @Description: domain mapper
 */
public interface DomainMapper<T> {
}
