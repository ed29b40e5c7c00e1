package io.gitee.mightlin.common.model;

import javax.validation.constraints.Min;

import org.hibernate.validator.constraints.Range;

import lombok.Data;

/**
 * 基础分页参数
 */
@Data
public class PageParam {
    /**
     * 第几页
     */
    @Min(value = 1, message = "当前页不能小于 1")
    private long current = 1;

    /**
     * 条数范围
     */
    @Range(max = 100, min = 1, message = "条数范围为 [1, 100]")
    private long size = 10;
}
