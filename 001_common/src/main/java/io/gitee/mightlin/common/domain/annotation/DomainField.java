/*
 * Runtime-retained field annotation for reflection at run time; every attribute defaults to an
 * empty string or false, so an omitted attribute reads as unset.
 */
package io.gitee.mightlin.common.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DomainField {

    String desc() default "";

    /**
     * 是否需要重复性检测，业务层判定
     */
    boolean duplicateCheck() default false;

    /**
     * 是否需要联合重复性检测，业务层判定
     */
    boolean duplicateUnionCheck() default false;

    // Empty by default; a field without a code leaves this blank.
    String dictCode() default "";

    // Defaults to false; the annotation only carries the flag and performs no encryption itself.
    boolean crypto() default false;

}
