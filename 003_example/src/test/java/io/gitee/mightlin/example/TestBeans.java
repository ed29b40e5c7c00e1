package io.gitee.mightlin.example;

import static org.mockito.Mockito.mock;

import io.gitee.mightlin.common.domain.event.DomainEvent;
import io.gitee.mightlin.common.domain.event.DomainEventListener;
import io.gitee.mightlin.common.lock.DomainLock;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Beans the tests look for, picked up by the example's component scan so that every test shares
 * one context: a mock DomainLock and a listener that records the domain events it receives.
 */
@Configuration
public class TestBeans {

    @Bean
    public DomainLock domainLock() {
        // Unstubbed calls on this mock do nothing and return defaults, so tests stub any lock
        // result they rely on.
        return mock(DomainLock.class);
    }

    @Bean
    public RecordingListener recordingListener() {
        return new RecordingListener();
    }

    public static class RecordingListener implements DomainEventListener<DomainEvent> {

        /**
         * One context serves every test, so this list keeps events from earlier tests unless a
         * test clears it first.
         */
        public final List<DomainEvent> events = new ArrayList<>();

        @Override
        public void listener(DomainEvent event) {
            events.add(event);
        }
    }
}
