/*
 * Update command that hands itself to the repository's model converter and saves the domain object
 * that comes back.
 */
package io.gitee.mightlin.common.domain.cmd;

import io.gitee.mightlin.common.domain.BaseRepository;
import io.gitee.mightlin.common.domain.DomainObject;

public class DomainUpdateCmd<R extends BaseRepository> extends DefaultDomainCmd<R, Boolean> {

    @Override
    protected Boolean doExecute() {
        DomainObject t = getRepository().getModelConverter().updateModelToDomain(this);
        // A null conversion result returns false and skips update.
        if (t == null) {
            return false;
        }
        return getRepository().update(t);
    }

}
