/*
 * Checks framework hooks that need no database rows, so the class runs without a transaction. It
 * covers a domain event reaching the listener bean from TestBeans, and Staff.lock and unlock
 * calling DomainLock with the staff id. It also covers the AccessLogHandler and OperateLogHandler
 * templates calling the overridden build and save steps.
 */
package io.gitee.mightlin.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import io.gitee.mightlin.common.domain.event.DomainEvent;
import io.gitee.mightlin.common.lock.DomainLock;
import io.gitee.mightlin.common.log.AccessLogHandler;
import io.gitee.mightlin.common.log.OperateLogHandler;
import io.gitee.mightlin.example.domain.Staff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;

@SpringBootTest
class EventLockAndLogTest {

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private TestBeans.RecordingListener listener;

    /**
     * verify only works on a Mockito mock, so the test context must supply DomainLock as one.
     */
    @Autowired
    private DomainLock domainLock;

    @Test
    void domainEventReachesListener() {
        // DomainEvent is abstract, so an empty anonymous subclass gives a concrete event.
        DomainEvent event = new DomainEvent(this) {
        };
        publisher.publishEvent(event);
        // Checked right after publishing; Spring's default multicaster calls listeners
        // synchronously, so the listener has already run.
        assertTrue(listener.events.contains(event));
    }

    @Test
    void lockAndUnlockReachDomainLock() {
        // The staff is never saved; only its id, 7, matters, and it must reach both lock and
        // unlock.
        Staff staff = new Staff();
        staff.setId(7L);
        staff.lock();
        staff.unlock();
        verify(domainLock).lock(7L);
        verify(domainLock).unlock(7L);
    }

    @Test
    void logHandlerTemplates() {
        List<String> saved = new ArrayList<>();
        AccessLogHandler<String> accessLogHandler = new AccessLogHandler<String>() {
            @Override
            public boolean skipUrl(HttpServletRequest request) {
                return request.getRequestURI().startsWith("/health");
            }

            @Override
            public String buildAccessLog(HttpServletRequest request, HttpServletResponse response, Long executionTime) {
                return request.getRequestURI() + " " + executionTime;
            }

            @Override
            public void saveLog(String accessLog) {
                saved.add(accessLog);
            }
        };
        HttpServletRequest health = mock(HttpServletRequest.class);
        when(health.getRequestURI()).thenReturn("/health");
        HttpServletRequest users = mock(HttpServletRequest.class);
        when(users.getRequestURI()).thenReturn("/users");
        // /health is skipped by skipUrl, so of the two calls only /users 7 is built and saved; a
        // null response does no harm because this buildAccessLog never reads it.
        accessLogHandler.handlerAccessLog(health, null, 5L);
        accessLogHandler.handlerAccessLog(users, null, 7L);
        assertEquals(Collections.singletonList("/users 7"), saved);

        // Cleared so the operate-log check sees only its own entry.
        saved.clear();
        OperateLogHandler<String> operateLogHandler = new OperateLogHandler<String>() {
            @Override
            public String buildOptLog(String title, String remark) {
                return title + ":" + remark;
            }

            @Override
            public void saveLog(String optLog) {
                saved.add(optLog);
            }
        };
        // handlerLogOptLog is expected to build title:remark and save it once.
        operateLogHandler.handlerLogOptLog("创建", "alice");
        assertEquals(Collections.singletonList("创建:alice"), saved);
    }
}
