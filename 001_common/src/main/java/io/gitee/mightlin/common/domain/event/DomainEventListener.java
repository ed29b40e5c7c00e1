package io.gitee.mightlin.common.domain.event;

import org.springframework.context.ApplicationListener;

/**
 * 领域事件监听器，实现该接口与实现 ApplicationListener 接口是等价的
 *
 * @param <E>
 */
public interface DomainEventListener<E extends DomainEvent> extends ApplicationListener<E> {

    /**
     * 关注领域事件
     *
     * @param event
     */
    void listener(E event);

    /**
     * 监听领域事件
     *
     * @param event
     */
    @Override
    default void onApplicationEvent(E event) {
        // Spring delivers events through onApplicationEvent; this forwards each one to listener,
        // so implementers only write listener.
        listener(event);
    }
}
