package io.gitee.mightlin.common.domain;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.conditions.query.QueryChainWrapper;
import com.baomidou.mybatisplus.extension.toolkit.ChainWrappers;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;

import io.gitee.mightlin.common.model.BaseQuery;
import io.gitee.mightlin.common.model.QueryResult;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Generic query service over entity type D, query model Q and view type V; the default methods
 * delegate straight to the mapper returned by getBaseMapper.
 */
public interface BaseQueryService<D, Q, V> {

    /**
     * <p>
     * 获取 mapper 层
     * </p>
     *
     * @return BaseMapper
     */
    BaseMapper<D> getBaseMapper();

    Class<D> getEntityClass();

    V getByIdAndConvert(Serializable id);

    QueryResult<V> query(BaseQuery<Q> query, Function<D, V> convert);

    QueryResult<V> query(BaseQuery<Q> query);

    /**
     * <p>
     * 查询总记录数
     * </p>
     */
    default long count() {
        // An empty wrapper adds no conditions, so this counts every row of the table.
        return count(Wrappers.emptyWrapper());
    }

    /**
     * <p>
     * 根据 Wrapper 条件，查询总记录数
     * </p>
     *
     * @param queryWrapper 实体对象封装操作类
     */
    default long count(Wrapper<D> queryWrapper) {
        // SqlHelper.retCount turns a null count from the mapper into 0, so this never returns a
        // negative or null-derived value.
        return SqlHelper.retCount(getBaseMapper().selectCount(queryWrapper));
    }

    /**
     * <p>
     * 查询列表
     * </p>
     *
     * @param queryWrapper 实体对象封装操作类（可以为 null）
     */
    default List<D> list(Wrapper<D> queryWrapper) {
        return getBaseMapper().selectList(queryWrapper);
    }

    /**
     * <p>
     * 查询所有
     * </p>
     *
     * @see Wrappers#emptyWrapper()
     */
    default List<D> list() {
        return list(Wrappers.emptyWrapper());
    }

    /**
     * <p>
     * 翻页查询
     * </p>
     *
     * @param page         翻页对象
     * @param queryWrapper 实体对象封装操作类
     */
    default <E extends IPage<D>> E page(E page, Wrapper<D> queryWrapper) {
        // The same page object passed in is the one returned, filled with records and total by the
        // mapper.
        return getBaseMapper().selectPage(page, queryWrapper);
    }

    /**
     * <p>
     * 无条件翻页查询
     * </p>
     *
     * @param page 翻页对象
     * @see Wrappers#emptyWrapper()
     */
    default <E extends IPage<D>> E page(E page) {
        return page(page, Wrappers.emptyWrapper());
    }

    /**
     * <p>
     * 根据 Wrapper 条件，查询记录的值并转换（忽略 null）
     * </p>
     *
     * @param queryWrapper 实体对象封装操作类
     * @param mapper 转换函数
     */
    default <R> List<R> listObjs(Wrapper<D> queryWrapper, Function<? super Object, V> mapper) {
        // Null column values are dropped before mapping, so the mapper function never sees null
        // and the result can be shorter than the row count.
        return (List) getBaseMapper().selectObjs(queryWrapper).stream().filter(Objects::nonNull).map(mapper).collect(Collectors.toList());
    }

    <R> R getObj(Wrapper<D> queryWrapper, Function<? super Object, V> mapper);


    /**
     * Each call builds a new chain wrapper bound to this mapper; chains are not shared between
     * calls.
     */
    default QueryChainWrapper<D> query() {
        return ChainWrappers.queryChain(getBaseMapper());
    }

    /**
     * Lambda 操作表达式链接
     */
    default LambdaQueryChainWrapper<D> lambdaQuery() {
        return ChainWrappers.lambdaQueryChain(getBaseMapper());
    }

}
