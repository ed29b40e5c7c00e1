/*
 * Runtime-retained class annotation carrying a required description that reflection can read at
 * run time.
 */
package io.gitee.mightlin.common.domain.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DomainEntity {

    String desc();

}
