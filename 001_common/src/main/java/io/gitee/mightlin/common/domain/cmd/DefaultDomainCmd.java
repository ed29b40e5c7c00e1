/*
 * Base command that fetches its repository, its event bus and any other bean from the Spring
 * context on every call, and supplies empty before and after hooks so a subclass only needs
 * doExecute.
 */
package io.gitee.mightlin.common.domain.cmd;

import cn.hutool.extra.spring.SpringUtil;

import io.gitee.mightlin.common.domain.BaseRepository;
import io.gitee.mightlin.common.domain.event.DomainEventBus;
import io.gitee.mightlin.common.util.GenericUtil;

/**
 * @Description: 命令抽象基类
 */
public abstract class DefaultDomainCmd<R extends BaseRepository, T> extends DomainCmd<R, T> {

    public <T> T getBean(Class<T> clazz) {
        return SpringUtil.getBean(clazz);
    }

    @Override
    public R getRepository() {
        // Asks Spring for the bean of the class that GenericUtil finds for type parameter R of the
        // runtime subclass, then casts it to R.
        return (R) SpringUtil.getBean(GenericUtil.getGenericClass(getClass(), "R"));
    }

    @Override
    public DomainEventBus getEventBus() {
        return SpringUtil.getBean(DomainEventBus.class);
    }

    @Override
    protected void beforeExecute() {

    }

    @Override
    protected void afterExecute() {

    }

}
