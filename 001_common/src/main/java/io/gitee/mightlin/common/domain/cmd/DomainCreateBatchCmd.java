/*
 * Batch create command: each element of createList becomes a domain object through the
 * repository's model converter, and the whole list goes to createBatch in one call.
 */
package io.gitee.mightlin.common.domain.cmd;

import cn.hutool.core.collection.CollUtil;

import io.gitee.mightlin.common.domain.BaseRepository;

import java.util.List;
import java.util.stream.Collectors;

public class DomainCreateBatchCmd<R extends BaseRepository, C extends DomainCreateCmd<R>> extends DefaultDomainCmd<R, Boolean> {

    protected List<C> createList;

    @Override
    protected Boolean doExecute() {
        // A null or empty list returns false without reaching the repository.
        if (CollUtil.isEmpty(createList)) {
            return false;
        }
        // The repository is looked up again for every element, because getRepository fetches the
        // bean on each call.
        List<Object> coll = createList.stream().map(i->getRepository().getModelConverter().createModelToDomain(i)).collect(Collectors.toList());
        return getRepository().createBatch(coll);
    }
}
