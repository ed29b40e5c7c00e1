/*
 * Command to update a staff member by id, bound to StaffRepository. Tests show execute still
 * succeeds when dept and code are left null.
 */
package io.gitee.mightlin.example.domain;

import io.gitee.mightlin.common.domain.cmd.DomainUpdateCmd;
import io.gitee.mightlin.example.repository.StaffRepository;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 更新员工
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class StaffUpdateCmd extends DomainUpdateCmd<StaffRepository> {

    private Long id;

    private String name;

    private String dept;

    private String code;

    private Integer age;

    private String phone;

    private List<String> tags;
}
