/*
 * Staff entity mapped to the staff table with an auto-increment id. Its field annotations declare
 * a unique name, a unique dept-and-code pair, an encrypted phone and JSON tags. autoResultMap lets
 * MyBatis-Plus apply the tags type handler when reading rows as well as when writing them.
 */
package io.gitee.mightlin.example.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.gitee.mightlin.common.domain.DomainObject;
import io.gitee.mightlin.common.domain.annotation.DomainField;
import io.gitee.mightlin.common.domain.model.DomainObj;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 员工领域实体
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName(value = "staff", autoResultMap = true)
public class Staff extends DomainObject<Long> implements DomainObj {

    /**
     * Filled in after insert; tests read it from the saved object.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 姓名，不可重复
     */
    @DomainField(duplicateCheck = true)
    private String name;

    /**
     * 部门与工号的组合不可重复
     */
    @DomainField(duplicateUnionCheck = true)
    private String dept;

    @DomainField(duplicateUnionCheck = true)
    private String code;

    /**
     * Carries no annotation; tests use it for range queries and sorting.
     */
    private Integer age;

    /**
     * 手机号，加密存储；DomainHelper 经 reflectasm 读写加密字段，JDK 17 上只能访问 public 字段
     */
    @DomainField(crypto = true)
    public String phone;

    /**
     * 标签，以 JSON 存储
     */
    @TableField(typeHandler = TagsTypeHandler.class)
    private List<String> tags;
}
