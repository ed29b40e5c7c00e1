/*
 * Shared string keys for the trace ID and operate-log field.
 */
package io.gitee.mightlin.common.constant;

public interface LogConstant {

    /**
     * 全局唯一跟踪 ID
     */
    String TRACE_ID = "traceId";

    /**
     * 操作日志字段
     */
    String OPT_LOG_FIELD_KEY = "opt_log_field";
}
