package io.gitee.mightlin.example.domain;

import io.gitee.mightlin.common.domain.DomainConverter;

import org.mapstruct.Mapper;

/**
 * 员工转换器，由 MapStruct 生成实现
 */
@Mapper(config = DomainConverter.class)
public interface StaffConverter extends DomainConverter<Staff, StaffCreateCmd, StaffUpdateCmd, StaffVO> {
}
