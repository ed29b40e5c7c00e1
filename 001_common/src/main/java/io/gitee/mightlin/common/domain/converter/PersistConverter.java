package io.gitee.mightlin.common.domain.converter;

import java.util.Collection;
import java.util.List;

import org.mapstruct.MapperConfig;

/**
 * 基础转换器，组件模型为 spring
 *
 * @param <D> DO
 * @param <P> PO
 */
@MapperConfig(componentModel = "spring")
public interface PersistConverter<D, P> {

    /**
     * 转换为 DO
     *
     * @param pos
     * @return
     */
    List<D> toDoList(Collection<P> pos);

    /**
     * 转换为 PO
     *
     * @param domains
     * @return
     */
    List<P> toPoList(Collection<D> domains);
}
