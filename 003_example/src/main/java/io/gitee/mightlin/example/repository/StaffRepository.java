/*
 * Repository for Staff over StaffMapper and StaffConverter; the staff commands name it as their
 * type argument.
 */
package io.gitee.mightlin.example.repository;

import io.gitee.mightlin.example.domain.Staff;
import io.gitee.mightlin.example.domain.StaffConverter;
import io.gitee.mightlin.example.mapper.StaffMapper;
import io.gitee.mightlin.persist.impl.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

@Repository
public class StaffRepository extends BaseRepositoryImpl<Staff, StaffMapper, StaffConverter> {
}
