/*
 * Batch update command: each element of updateList becomes a domain object through the
 * repository's model converter, and the resulting list goes to updateBatch in one call.
 */
package io.gitee.mightlin.common.domain.cmd;

import cn.hutool.core.collection.CollUtil;

import io.gitee.mightlin.common.domain.BaseRepository;

import java.util.List;
import java.util.stream.Collectors;

public abstract class DomainUpdateBatchCmd<R extends BaseRepository, C extends DomainUpdateCmd<R>> extends DefaultDomainCmd<R, Boolean> {

    protected List<C> updateList;

    @Override
    protected Boolean doExecute() {
        // A null or empty list returns false without reaching the repository.
        if (CollUtil.isEmpty(updateList)) {
            return false;
        }
        // Elements that convert to null stay in the list passed to updateBatch.
        List<Object> coll = updateList.stream().map(i -> getRepository().getModelConverter().updateModelToDomain(i))
                .collect(Collectors.toList());
        return getRepository().updateBatch(coll);
    }
}
