/*
 * Annotation kept at runtime and inherited by subclasses, placed on types or methods. It pairs a
 * converter class with a MyBatis-Plus service class, and both must be given because neither has a
 * default.
 */
package io.gitee.mightlin.common.annotation;

import com.baomidou.mybatisplus.extension.service.IService;

import io.gitee.mightlin.common.domain.converter.PersistConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 领域模型持久化注解
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Persistence {

    Class<? extends PersistConverter> converterClass();

    Class<? extends IService> serviceClass();
}
