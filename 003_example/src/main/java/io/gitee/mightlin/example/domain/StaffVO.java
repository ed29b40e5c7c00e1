/*
 * Staff view returned by queries; columns left out of the selection stay null, as QueryServiceTest
 * shows for age.
 */
package io.gitee.mightlin.example.domain;

import java.util.List;

import lombok.Data;

/**
 * 员工视图
 */
@Data
public class StaffVO {

    private Long id;

    private String name;

    private String dept;

    private String code;

    private Integer age;

    private String phone;

    private List<String> tags;
}
