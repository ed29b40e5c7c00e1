/*
 * Annotation kept at runtime and inherited by subclasses, carrying an operate-log title for a type
 * or method.
 */
package io.gitee.mightlin.common.log;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志标题
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface OperateLogTitle {
    
    // Optional; the annotation may be used without a value.
    String value() default "";
}
