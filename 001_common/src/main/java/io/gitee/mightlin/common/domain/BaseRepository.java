/*
 * Declares persistence for one domain type T and its converter CV: create, update, delete, batch,
 * paging and single-record lookups over an MpMapper. Default methods find the entity class and
 * converter at runtime from the implementing class's generic arguments named "T" and "CV". They
 * then build new instances and lambda query chains from these and from getBaseMapper.
 */
package io.gitee.mightlin.common.domain;

import cn.hutool.core.util.ReflectUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.toolkit.ChainWrappers;

import io.gitee.mightlin.common.persist.MpMapper;
import io.gitee.mightlin.common.util.GenericUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.mapstruct.factory.Mappers;

public interface BaseRepository<T extends DomainObject, CV extends DomainConverter> {

    /**
     * Resolves T through GenericUtil from the concrete class's generic declaration on each call,
     * since nothing is cached here.
     */
    default Class<T> getEntityClass() {
        return GenericUtil.getGenericClass(this.getClass(), "T");
    }

    /**
     * Hutool creates the instance reflectively, so the class returned by getEntityClass must have
     * a constructor ReflectUtil can call.
     */
    default T newInstance() {
        return ReflectUtil.newInstance(getEntityClass());
    }

    /**
     * <p>
     * 获取 mapper 层
     * </p>
     *
     * @return BaseMapper
     */
    MpMapper<T> getBaseMapper();

    /**
     * Resolves the class bound to CV the same way, then asks MapStruct's Mappers.getMapper for its
     * generated implementation.
     */
    default CV getModelConverter() {
        return Mappers.getMapper(GenericUtil.getGenericClass(this.getClass(), "CV"));
    }


    /**
     * <p>
     * 插入一条记录
     * </p>
     *
     * @param model 实体对象
     */
    boolean create(T model);


    /**
     * <p>
     * 批量插入
     * </p>
     */
    boolean createBatch(Collection<T> modelList);

    /**
     * <p>
     * 更新记录
     * </p>
     *
     * @param model 实体对象
     */
    boolean update(T model);

    /**
     * <p>
     * 批量更新
     * </p>
     *
     * @param modelList 实体对象
     */
    boolean updateBatch(Collection<T> modelList);

    /**
     * <p>
     * 根据 ID 删除
     * </p>
     *
     * @param id 主键ID
     */
    boolean deleteById(Serializable id);

    boolean deleteBatch(Collection ids);

    IPage<T> page(Page<T> page, QueryWrapper<T> qw);

    List<T> list(Wrapper<T> ew);

    T getOne(Wrapper<T> lqw);

    Optional<T> getOneOpt(Wrapper<T> lqw);

    T getById(Serializable id);


    /**
     * Lambda 操作表达式链接
     */
    default LambdaQueryChainWrapper<T> lambdaQuery() {
        // The chain runs its queries through getBaseMapper, so it uses the same mapper as the
        // abstract methods.
        return ChainWrappers.lambdaQueryChain(getBaseMapper());
    }

}
