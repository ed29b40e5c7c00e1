/*
 * A single lookup that returns a map of dictionary items for one dictionary type.
 */
package io.gitee.mightlin.common.dict;

import java.util.Map;

public interface DataDictService {

    /**
     * 根据字典类型获取字典项目
     *
     * @param dictType
     * @return
     */
    Map<String, String> getDictItemMap(String dictType);

}
