/*
 * Generic read service: at startup it resolves its mapper bean, MapStruct converter, view-object
 * field names and property-to-column map from the subclass's generic arguments. Queries build a
 * QueryWrapper through that map, run through the mapper, and convert each domain object to a view
 * object. With a page parameter the result is one page; without one, all matching rows are listed.
 */
package io.gitee.mightlin.persist.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;

import io.gitee.mightlin.common.domain.BaseQueryService;
import io.gitee.mightlin.common.domain.DomainConverter;
import io.gitee.mightlin.common.domain.DomainObject;
import io.gitee.mightlin.common.model.BaseQuery;
import io.gitee.mightlin.common.model.PageParam;
import io.gitee.mightlin.common.model.QueryResult;
import io.gitee.mightlin.common.persist.MpMapper;
import io.gitee.mightlin.common.util.GenericUtil;
import io.gitee.mightlin.common.util.ReflectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.ibatis.logging.Log;
import org.apache.ibatis.logging.LogFactory;
import org.mapstruct.factory.Mappers;

public class BaseQueryServiceImpl<D extends DomainObject, Q, V, M extends MpMapper<D>,
        CV extends DomainConverter<D, ?, ?, V>>
        implements BaseQueryService<D, Q, V> {

    protected Log log = LogFactory.getLog(getClass());

    /**
     * Looked up by the type variable name "D" on the runtime class during construction, before
     * init runs.
     */
    private final Class<D> domainClass = GenericUtil.getGenericClass(getClass(), "D");
    protected List<String> voFields;
    protected Map<String, String> propertyColumnMap;
    protected M baseMapper;
    protected CV converter;

    /**
     * baseMapper, converter, voFields and propertyColumnMap stay null until the container calls
     * init, so no query may run before it.
     */
    @PostConstruct
    void init() {
        this.baseMapper = SpringUtil.getBean(GenericUtil.getGenericClass(getClass(), "M"));
        this.converter = Mappers.getMapper(GenericUtil.getGenericClass(getClass(), "CV"));

        this.voFields = ReflectUtil.getFieldNames(GenericUtil.getGenericClass(getClass(), "V"));
        // Maps each mapped property name to its column name; MyBatis-Plus keeps the primary key
        // apart from getFieldList, so the key is not in this map.
        this.propertyColumnMap = TableInfoHelper.getTableInfo(domainClass).getFieldList().stream()
                .collect(Collectors.toMap(f -> f.getProperty(), f -> f.getColumn()));
    }

    public <R> R getObj(Wrapper<D> queryWrapper, Function<? super Object, V> mapper) {
        // SqlHelper.getObject returns the first element of the list, or null when it is empty, and
        // logs a warning when there is more than one.
        return (R) SqlHelper.getObject(log, listObjs(queryWrapper, mapper));
    }

    @Override
    public M getBaseMapper() {
        return baseMapper;
    }

    public Class<D> getEntityClass() {
        return domainClass;
    }

    @Override
    public V getByIdAndConvert(Serializable id) {
        D d = baseMapper.selectById(id);
        return converter.domainToVo(d);
    }

    @Override
    public QueryResult<V> query(BaseQuery<Q> query) {
        return query(query, d -> converter.domainToVo(d));
    }

    public QueryResult<V> query(BaseQuery<Q> query, Function<D, V> convertFunc) {
        PageParam pageParam = query.getPageParam();
        // The query object turns its property names into column names through propertyColumnMap.
        QueryWrapper queryWrapper = query.buildQueryWrapper(this.propertyColumnMap);
        if (ObjectUtil.isNotNull(pageParam)) {
            // For current 2 and size 10, rows 11 to 20 are requested; selectPage fills records and
            // total into this same page, so its return value is not needed.
            Page<D> page = Page.of(pageParam.getCurrent(), pageParam.getSize());
            this.getBaseMapper().selectPage(page, queryWrapper);
            return QueryResult.of(page.convert(convertFunc));
        }
        // No page parameter means every matching row is loaded and converted.
        List<D> domainList = this.getBaseMapper().selectList(queryWrapper);
        return QueryResult.of(domainList.stream().map(convertFunc)
                .collect(Collectors.toList()));
    }

}
