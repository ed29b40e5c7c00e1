/*
 * Abstract base for domain entities that expose an identifier of type T through getId.
 */
package io.gitee.mightlin.common.domain;

import lombok.Data;

@Data
public abstract class DomainObject<T> {

    /**
     * 获取pk属性
     *
     * @return T
     */
    public abstract T getId();

}
