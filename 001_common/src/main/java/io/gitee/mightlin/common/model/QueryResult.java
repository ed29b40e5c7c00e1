/*
 * Wraps query output as records plus a total. For a MyBatis-Plus page the total is the count
 * across all pages. For a plain list the total is just the list's size.
 */
package io.gitee.mightlin.common.model;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;

/**
 * 查询结果
 */
@Data
public class QueryResult<V> {

    /**
     * 记录
     */
    private List<V> records;

    /**
     * 总数
     */
    private long total;

    /**
     * 分页结果：保留当页记录与总数
     */
    public static <V> QueryResult<V> of(IPage<V> page) {
        QueryResult<V> result = new QueryResult<>();
        result.setRecords(page.getRecords());
        result.setTotal(page.getTotal());
        return result;
    }

    /**
     * 列表结果：总数即列表大小
     */
    public static <V> QueryResult<V> of(List<V> list) {
        QueryResult<V> result = new QueryResult<>();
        result.setRecords(list);
        // A null list fails here, since its size is read.
        result.setTotal(list.size());
        return result;
    }
}
