/*
 * Getters for a user's ID, username, super-admin flag, permission path set and data-scope ID list,
 * with no setters.
 */
package io.gitee.mightlin.common.auth;

import java.util.List;
import java.util.Set;

/**
 * 基础用户能力
 */
public interface BaseUser {

    Long getId();

    String getUsername();

    /**
     * 超级管理员标志
     *
     * @return
     */
    Boolean getSuperAdminFlag();

    /**
     * 权限码集合
     *
     * @return
     */
    Set<String> getPermPathSet();

    /**
     * 数据范围（ID）
     *
     * @return
     */
    List<Long> getDataScopeList();
}
