/*
 * Search parameters for staff: name, dept and an optional age range condition.
 */
package io.gitee.mightlin.example.domain;

import io.gitee.mightlin.common.model.RangeQuery;

import lombok.Data;

/**
 * 员工搜索参数
 */
@Data
public class StaffQuery {

    private String name;

    private String dept;

    /**
     * 年龄范围
     */
    private RangeQuery ageRange;
}
