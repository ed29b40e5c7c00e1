/*
 * Template for commands: the repository and event bus are supplied by subclasses, and execute
 * drives the hook sequence around the real work.
 */
package io.gitee.mightlin.common.domain.cmd;

import io.gitee.mightlin.common.domain.BaseRepository;
import io.gitee.mightlin.common.domain.event.DomainEventBus;

/**
 * @Description: 命令抽象基类
 */
public abstract class DomainCmd<R extends BaseRepository, T> {

    public abstract R getRepository();

    public abstract DomainEventBus getEventBus();

    protected abstract void beforeExecute();

    protected abstract void afterExecute();

    protected abstract T doExecute();

    /**
     * Runs beforeExecute, doExecute and afterExecute in that order and returns doExecute's result;
     * if doExecute throws, afterExecute is skipped.
     */
    public T execute() {
        beforeExecute();
        T res = doExecute();
        afterExecute();
        return res;
    }


}
