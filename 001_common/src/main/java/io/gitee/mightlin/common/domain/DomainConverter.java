/*
 * Shared MapStruct configuration and contract that turn create and update commands into domain
 * objects, and domain objects into view objects V; componentModel spring makes the generated
 * mappers Spring beans.
 */
package io.gitee.mightlin.common.domain;

import io.gitee.mightlin.common.domain.cmd.DomainCreateCmd;
import io.gitee.mightlin.common.domain.cmd.DomainUpdateCmd;
import io.gitee.mightlin.common.domain.converter.ModelConverter;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface DomainConverter<D extends DomainObject, C extends DomainCreateCmd, U extends DomainUpdateCmd, V> extends ModelConverter {

    D createModelToDomain(C createCmd);

    D updateModelToDomain(U updateCmd);

    V domainToVo(D domain);

}
