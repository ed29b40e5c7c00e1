/*
 * Generic repository over a MyBatis-Plus mapper. At startup it registers the entity class, itself
 * and the model converter with DomainHelper. Single creates and updates run DomainHelper's
 * duplicate check first; batch methods run the mapper's injected statements through
 * SqlHelper.executeBatch; reads go straight to the mapper. All public methods run in a transaction
 * that rolls back on any Exception, so a failure late in a batch also undoes statements already
 * flushed in that transaction.
 */
package io.gitee.mightlin.persist.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;

import io.gitee.mightlin.common.domain.BaseRepository;
import io.gitee.mightlin.common.domain.DomainConverter;
import io.gitee.mightlin.common.domain.DomainHelper;
import io.gitee.mightlin.common.domain.DomainObject;
import io.gitee.mightlin.common.persist.MpMapper;
import io.gitee.mightlin.common.util.GenericUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.logging.Log;
import org.apache.ibatis.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * 使用mybatis_plus
 * 需要实现DomainConverter相关接口，蛇者请自行MapStruct
 */
@Transactional(rollbackFor = Exception.class)
public class BaseRepositoryImpl<T extends DomainObject,
        M extends MpMapper<T>,
        CV extends DomainConverter> implements BaseRepository<T, CV> {

    protected Log log = LogFactory.getLog(getClass());
    /**
     * executeBatch flushes each time this many items are queued: 2500 items flush after 1000,
     * after 2000, and then the last 500.
     */
    int DEFAULT_BATCH_SIZE = 1000;

    @PostConstruct
    public void init() {
        DomainHelper.initDomainEntityInfo(this.getEntityClass(), this, this.getModelConverter());
    }

    public M getBaseMapper() {
        // Fetched from the Spring context on every call instead of being held in a field.
        return SpringUtil.getBean(GenericUtil.getGenericClass(getClass(), "M"));
    }

    @Override
    public boolean create(T entity) {
        // Only the single create and update call duplicateCheck; the batch methods do not.
        DomainHelper.duplicateCheck(entity);
        // retBool is true when at least one row was affected.
        return SqlHelper.retBool(getBaseMapper().insert(entity));
    }

    protected String getSqlStatement(SqlMethod sqlMethod) {
        // Gives the statement id of the injected method: the mapper class name, a dot, and the
        // method name.
        return SqlHelper.getSqlStatement(GenericUtil.getGenericClass(getClass(), "M"), sqlMethod);
    }

    @Override
    public boolean createBatch(Collection<T> col) {
        // The id is resolved once, outside the per-item lambda.
        String sqlStatement = this.getSqlStatement(SqlMethod.INSERT_ONE);
        return SqlHelper.executeBatch(this.getEntityClass(), this.log, col, DEFAULT_BATCH_SIZE, (sqlSession, entity) -> {
            sqlSession.insert(sqlStatement, entity);
        });
    }

    @Override
    public boolean update(T entity) {
        DomainHelper.duplicateCheck(entity);
        return SqlHelper.retBool(getBaseMapper().updateById(entity));
    }

    @Override
    public boolean updateBatch(Collection<T> col) {
        String sqlStatement = this.getSqlStatement(SqlMethod.UPDATE_BY_ID);
        return SqlHelper.executeBatch(this.getEntityClass(), this.log, col, DEFAULT_BATCH_SIZE, (sqlSession, entity) -> {
            // The UPDATE_BY_ID statement reads its entity under the "et" key, which is also the
            // key MpCryptoUtil looks for when encrypting parameters.
            MapperMethod.ParamMap<T> param = new MapperMethod.ParamMap();
            param.put("et", entity);
            sqlSession.update(sqlStatement, param);
        });
    }

    @Override
    public boolean deleteById(Serializable id) {
        return SqlHelper.retBool(getBaseMapper().deleteById(id));
    }

    /**
     * col may hold entities or bare id values.
     */
    public boolean deleteBatch(Collection col) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(getEntityClass());
        String sqlStatement = this.getSqlStatement(SqlMethod.DELETE_BY_ID);

        return SqlHelper.executeBatch(this.getEntityClass(), this.log, col, DEFAULT_BATCH_SIZE, (sqlSession, e) -> {
            // With logic delete and update fill, DELETE_BY_ID runs as an update that needs an
            // entity to fill; an id such as 7 becomes a new instance with its key property set to
            // 7.
            if (tableInfo.isWithUpdateFill() && tableInfo.isWithLogicDelete()) {
                if (this.getEntityClass().isAssignableFrom(e.getClass())) {
                    sqlSession.update(sqlStatement, e);
                } else {
                    T instance = tableInfo.newInstance();
                    tableInfo.setPropertyValue(instance, tableInfo.getKeyProperty(), new Object[]{e});
                    sqlSession.update(sqlStatement, instance);
                }
            } else {
                sqlSession.update(sqlStatement, e);
            }
        });
    }

    @Override
    public Page<T> page(Page<T> page, QueryWrapper<T> queryWrapper) {
        // selectPage fills and returns the same page object it was given.
        return getBaseMapper().selectPage(page, queryWrapper);
    }

    @Override
    public List<T> list(Wrapper<T> queryWrapper) {
        return getBaseMapper().selectList(queryWrapper);
    }

    @Override
    public T getOne(Wrapper<T> queryWrapper) {
        return getBaseMapper().selectOne(queryWrapper);
    }

    public Optional<T> getOneOpt(Wrapper<T> queryWrapper) {
        T t = getBaseMapper().selectOne(queryWrapper);
        // A null from selectOne, meaning no matching row, becomes an empty Optional.
        return Optional.ofNullable(t);
    }

    @Override
    public T getById(Serializable id) {
        return getBaseMapper().selectById(id);
    }

}
