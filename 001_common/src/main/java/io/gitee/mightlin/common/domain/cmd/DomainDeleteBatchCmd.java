/*
 * Batch delete command whose doExecute passes the ids collection to the repository's deleteBatch
 * and returns that result.
 */
package io.gitee.mightlin.common.domain.cmd;

import io.gitee.mightlin.common.domain.BaseRepository;

import java.io.Serializable;
import java.util.Collection;

import javax.validation.constraints.NotNull;

public abstract class DomainDeleteBatchCmd<R extends BaseRepository, E extends Serializable>
        extends DefaultDomainCmd<R, Boolean> {

    /**
     * The constraint acts only where something validates this object; doExecute passes ids on as
     * it is.
     */
    @NotNull
    protected Collection<E> ids;

    @Override
    protected Boolean doExecute() {
        return getRepository().deleteBatch(ids);
    }

}
