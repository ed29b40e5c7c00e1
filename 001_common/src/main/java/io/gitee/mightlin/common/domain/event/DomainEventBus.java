package io.gitee.mightlin.common.domain.event;

/**
 * 领域事件总线
 */
public interface DomainEventBus {

    /**
     * 发布领域事件
     *
     * @param event 领域事件
     */
    void send(final DomainEvent event);

    /**
     * 注册事件监听器
     *
     * @param listener 事件监听器
     */
    void register(final DomainEventListener listener);
}
