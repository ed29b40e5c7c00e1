/*
 * Binds the generic query service to Staff rows, StaffQuery search parameters, StaffVO results,
 * StaffMapper and StaffConverter; tests call its query, getByIdAndConvert and count.
 */
package io.gitee.mightlin.example.query;

import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.domain.StaffConverter;
import io.gitee.mightlin.example.domain.StaffQuery;
import io.gitee.mightlin.example.domain.StaffVO;
import io.gitee.mightlin.example.mapper.StaffMapper;
import io.gitee.mightlin.persist.impl.BaseQueryServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class StaffQueryService extends BaseQueryServiceImpl<Staff, StaffQuery, StaffVO, StaffMapper, StaffConverter> {
}
