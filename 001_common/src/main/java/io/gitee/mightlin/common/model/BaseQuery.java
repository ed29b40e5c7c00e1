/*
 * Holds a request's search fields, paging, selected and sorted properties and an optional
 * prefilter wrapper, and buildQueryWrapper turns them into a MyBatis-Plus QueryWrapper.
 */
package io.gitee.mightlin.common.model;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Data;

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

    /**
     * 构建查询条件
     * <p>
     * 约定：属性名经 propertyColumnMap 转换为表字段，映射中没有的名称一律忽略，原始名称不进入 SQL，值均以参数传入。
     * <ul>
     *     <li>以业务过滤参数 queryWrapper 为起点，未设置时新建</li>
     *     <li>searchParam 的非空属性按 eq 查询；值为 RangeQuery 的属性改为在其 field 对应的字段上做范围查询：
     *     start 配合 startSymbol（ge、gt），end 配合 endSymbol（le、lt），没有符号的一端忽略</li>
     *     <li>selectFieldList 有对应字段时，只查询这些字段</li>
     *     <li>sortFieldList 每项为属性名时升序，以 "-" 开头时降序</li>
     * </ul>
     *
     * @param propertyColumnMap 实体属性名到表字段名的映射
     * @return 查询条件
     */
    public QueryWrapper buildQueryWrapper(Map<String, String> propertyColumnMap) {
        // When queryWrapper is set, conditions are appended to that same instance rather than to a
        // copy.
        QueryWrapper<?> wrapper = queryWrapper != null ? queryWrapper : new QueryWrapper<>();
        if (searchParam != null) {
            // With ignoreNullValue set to true, null properties are dropped, and the keys keep the
            // bean's own property names with no underscore conversion.
            BeanUtil.beanToMap(searchParam, false, true).forEach((property, value) -> {
                if (value instanceof RangeQuery) {
                    RangeQuery range = (RangeQuery) value;
                    // A range looks up its column by range.getField(), not by the property that
                    // holds the RangeQuery; for example, field createTime mapped to create_time,
                    // with ge 5 and lt 9, gives create_time >= 5 AND create_time < 9.
                    String column = propertyColumnMap.get(range.getField());
                    wrapper.ge(column != null && RangeSymbol.GE.equals(range.getStartSymbol()), column, range.getStart())
                            .gt(column != null && RangeSymbol.GT.equals(range.getStartSymbol()), column, range.getStart())
                            .le(column != null && RangeSymbol.LE.equals(range.getEndSymbol()), column, range.getEnd())
                            .lt(column != null && RangeSymbol.LT.equals(range.getEndSymbol()), column, range.getEnd());
                } else if (propertyColumnMap.containsKey(property)) {
                    wrapper.eq(propertyColumnMap.get(property), value);
                }
            });
        }
        if (selectFieldList != null) {
            // If no name maps to a column, select is skipped and the default column list stays.
            List<String> columns = selectFieldList.stream().map(propertyColumnMap::get).filter(Objects::nonNull).collect(Collectors.toList());
            if (!columns.isEmpty()) {
                wrapper.select(columns.toArray(new String[0]));
            }
        }
        if (sortFieldList != null) {
            for (String sortField : sortFieldList) {
                // For example, "-age" with age mapped to age_col gives ORDER BY age_col DESC,
                // while an unmapped "name" adds nothing.
                boolean desc = sortField.startsWith("-");
                String column = propertyColumnMap.get(desc ? sortField.substring(1) : sortField);
                // Sort items are applied in list order, so earlier entries are the primary sort
                // keys.
                wrapper.orderBy(column != null, !desc, column);
            }
        }
        return wrapper;
    }
}
