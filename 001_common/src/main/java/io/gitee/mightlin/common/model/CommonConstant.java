package io.gitee.mightlin.common.model;

/**
 * 公用 KEY 信息
 */
public interface CommonConstant {

    /**
     * 数据权限字段 KEY
     */
    String DATA_SCOPE_SQL = "filterSql";
}
