package io.gitee.mightlin.common.log;

/**
 * 操作日志处理器
 */
public interface OperateLogHandler<T> {

    /**
     * 构建操作日志 VO
     *
     * @param title
     * @param remark
     * @return
     */
    T buildOptLog(String title, String remark);

    /**
     * 保存日志
     *
     * @param optLog
     */
    void saveLog(T optLog);

    /**
     * 处理操作日志
     *
     * @param title
     * @param remark
     */
    default void handlerLogOptLog(String title, String remark) {
        // The built log object is passed straight to saveLog.
        saveLog(buildOptLog(title, remark));
    }

}
