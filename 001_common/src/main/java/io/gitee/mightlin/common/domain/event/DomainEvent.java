/*
 * Abstract base for domain events published through Spring's application event mechanism;
 * EventObject rejects a null source.
 */
package io.gitee.mightlin.common.domain.event;

import org.springframework.context.ApplicationEvent;

/**
 * 领域事件基类，经 Spring 发布给 DomainEventListener
 */
public abstract class DomainEvent extends ApplicationEvent {

    public DomainEvent(Object source) {
        super(source);
    }
}
