/*
 * Tells the JSON list handler that the tags column holds a list of strings.
 */
package io.gitee.mightlin.example.domain;

import io.gitee.mightlin.persist.mybatis.type.JsonListTypeHandler;

/**
 * 字符串标签列表的 JSON 类型处理器
 */
public class TagsTypeHandler extends JsonListTypeHandler {

    @Override
    protected Class getClassType() {
        return String.class;
    }
}
