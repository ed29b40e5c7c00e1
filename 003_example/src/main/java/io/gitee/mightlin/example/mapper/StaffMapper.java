/*
 * MyBatis mapper for Staff, picked up by the application's @MapperScan package.
 */
package io.gitee.mightlin.example.mapper;

import io.gitee.mightlin.common.persist.MpMapper;
import io.gitee.mightlin.example.domain.Staff;

public interface StaffMapper extends MpMapper<Staff> {
}
