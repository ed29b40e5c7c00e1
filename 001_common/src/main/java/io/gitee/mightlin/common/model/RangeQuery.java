package io.gitee.mightlin.common.model;

import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * 范围查询
 */
@Data
public class RangeQuery {

    /**
     * 范围查询的字段
     */
    @Pattern(regexp = "[A-Za-z0-9_]{1,64}", message = "范围查询的字段格式非法")
    private String field;

    /**
     * 范围值
     */
    private Long start = 0L;

    /**
     * 标志，例如 ge 、gt
     */
    private String startSymbol;

    /**
     * 范围值
     */
    private Long end = 0L;

    /**
     * 标志 ，例如 le 、lt
     */
    private String endSymbol;
}
