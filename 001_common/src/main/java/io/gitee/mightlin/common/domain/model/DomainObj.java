/*
 * Domain entity contract with an ID and default lock and unlock methods, which hand this entity's
 * getId() to the Spring DomainLock bean.
 */
package io.gitee.mightlin.common.domain.model;

import cn.hutool.extra.spring.SpringUtil;

import io.gitee.mightlin.common.lock.DomainLock;

/**
 * 领域实体顶层接口
 */
public interface DomainObj {

    /**
     * 获取主键
     *
     * @return
     */
    Long getId();

    /**
     * 设置主键
     *
     * @param id
     */
    void setId(Long id);

    /**
     * 上锁
     */
    default void lock() {
        // The bean is looked up on every call, so a Spring context must be running.
        DomainLock domainLock = SpringUtil.getBean(DomainLock.class);
        domainLock.lock(getId());
    }

    /**
     * 释放锁
     */
    default void unlock() {
        DomainLock domainLock = SpringUtil.getBean(DomainLock.class);
        domainLock.unlock(getId());
    }
}
