/*
 * Joins the empty DomainMapper interface with MyBatis-Plus BaseMapper methods for one entity type.
 */
package io.gitee.mightlin.common.persist;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface MpMapper<T> extends DomainMapper<T>, BaseMapper<T> {
}
