/*
 * Operate-log types, each with a display description; NULL carries the literal text NULL.
 */
package io.gitee.mightlin.common.log;

/**
 * 操作日志类型
 */
public enum OperateLogTypeEnum {

    CREATE("创建"),
    UPDATE("更新"),
    DELETE("删除"),
    NULL("NULL");

    private final String desc;

    public String getDesc() {
        return desc;
    }

    OperateLogTypeEnum(String desc) {
        this.desc = desc;
    }
}
