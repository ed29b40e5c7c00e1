package io.gitee.mightlin.common.log;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接口访问日志
 */
public interface AccessLogHandler<T> {

    /**
     * 跳过 URL
     *
     * @param request
     * @return
     */
    boolean skipUrl(HttpServletRequest request);

    /**
     * 处理接口日志
     *
     * @param request
     * @param response
     * @param executionTime
     */
    default void handlerAccessLog(HttpServletRequest request, HttpServletResponse response, Long executionTime) {
        // A skipped request never reaches buildAccessLog or saveLog, so no log object is built for
        // it.
        if (skipUrl(request)) {
            return;
        }

        // Build and save are separate steps so an implementation can change storage without
        // changing how the record is built.
        T accessLog = buildAccessLog(request, response, executionTime);
        saveLog(accessLog);
    }

    /**
     * 构建访问日志
     *
     * @param request
     * @param response
     * @param executionTime
     * @return
     */
    T buildAccessLog(HttpServletRequest request, HttpServletResponse response, Long executionTime);

    /**
     * 保存日志
     *
     * @param accessLog
     */
    void saveLog(T accessLog);

}
