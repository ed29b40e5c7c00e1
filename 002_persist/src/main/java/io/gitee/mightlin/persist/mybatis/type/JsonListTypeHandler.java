/*
 * Stores a list property in a VARCHAR column as JSON text. Writes serialize the list with Hutool's
 * JSONUtil. The three read paths parse the text back into a list whose element class comes from
 * the subclass's getClassType, and they turn null or blank text into an empty list.
 */
package io.gitee.mightlin.persist.mybatis.type;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;

/**
 * 实现Json格式的List序列化和反序列化
 */

@MappedTypes(List.class)
@MappedJdbcTypes(JdbcType.VARCHAR)
public abstract class JsonListTypeHandler extends BaseTypeHandler<List<Object>> {

    /**
     * Element class passed to JSONUtil.toList on every read; each concrete subclass must supply
     * it.
     */
    protected abstract Class getClassType();

    @Override
    public void setNonNullParameter(PreparedStatement preparedStatement, int i, List<Object> objectList, JdbcType jdbcType) throws SQLException {
        if (objectList != null) {
            // 将Java对象转换为JSON字符串
            String jsonStr = CollUtil.isEmpty(objectList) ? "" : JSONUtil.toJsonStr(objectList);
            // An empty list is written as an empty string, not "[]", and the read paths turn that
            // back into an empty list.
            preparedStatement.setString(i, jsonStr);
        }
    }

    @Override
    public List<Object> getNullableResult(ResultSet resultSet, String columnName) throws SQLException {
        // 获取数据库查询的JSON格式的字符串
        String res = resultSet.getString(columnName);
        // Blank text such as "" or "  " also yields Collections.EMPTY_LIST, which is immutable and
        // shared, so callers cannot add to the result.
        if (null == res || resultSet.wasNull() || StrUtil.isBlank(res)) {
            return Collections.EMPTY_LIST;
        }
        // 将JSON字符串转换为Java对象
        return JSONUtil.toList(res, getClassType());
    }

    @Override
    public List<Object> getNullableResult(ResultSet resultSet, int columnIndex) throws SQLException {
        // 获取数据库查询的JSON格式的字符串
        String res = resultSet.getString(columnIndex);
        // Same checks as the column-name variant, looked up by column position.
        if (null == res || resultSet.wasNull() || StrUtil.isBlank(res)) {
            return Collections.EMPTY_LIST;
        }
        // 将JSON字符串转换为Java对象
        return JSONUtil.toList(res, getClassType());
    }

    @Override
    public List<Object> getNullableResult(CallableStatement callableStatement, int columnIndex) throws SQLException {
        // 获取数据库查询的JSON格式的字符串
        String res = callableStatement.getString(columnIndex);
        if (null == res || callableStatement.wasNull() || StrUtil.isBlank(res)) {
            return Collections.EMPTY_LIST;
        }
        // 将JSON字符串转换为Java对象
        return JSONUtil.toList(res, getClassType());
    }
}
