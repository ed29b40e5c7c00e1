package io.gitee.mightlin.common.model;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Wraps search, paging, selected fields and sorting; queryWrapper is transient and is not
 * serialized.
 */
@Data
public class BaseQuery<Q> {

    /**
     * < 搜索参数 >
     */
    private Q searchParam;

    /**
     * < 分页参数 >
     */
    private PageParam pageParam;

    /**
     * < 查询字段 >
     */
    private List<String> selectFieldList;

    /**
     * < 查询排序字段集合 >
     */
    private List<String> sortFieldList = new ArrayList<>();

    /**
     * < 业务过滤参数 >
     */
    private transient QueryWrapper queryWrapper;
}
