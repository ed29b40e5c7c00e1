/*
 * Holder for a collection of ids, with Lombok generating accessors, equals, hashCode and toString.
 */
package io.gitee.mightlin.common.domain.model;

import java.util.Collection;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class IdsEntity<T> {

    @NotNull
    private Collection<T> ids;

}
