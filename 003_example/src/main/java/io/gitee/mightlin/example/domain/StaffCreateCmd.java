/*
 * Command holding the fields of a new staff member. Its type argument binds it to StaffRepository,
 * and tests expect execute to return true on success.
 */
package io.gitee.mightlin.example.domain;

import io.gitee.mightlin.common.domain.cmd.DomainCreateCmd;
import io.gitee.mightlin.example.repository.StaffRepository;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 创建员工
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class StaffCreateCmd extends DomainCreateCmd<StaffRepository> {

    private String name;

    private String dept;

    private String code;

    private Integer age;

    private String phone;

    private List<String> tags;
}
