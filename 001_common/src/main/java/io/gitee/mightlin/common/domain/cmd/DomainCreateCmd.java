/*
 * Create command that hands itself to the repository's model converter and persists the domain
 * object that comes back.
 */
package io.gitee.mightlin.common.domain.cmd;

import io.gitee.mightlin.common.domain.BaseRepository;
import io.gitee.mightlin.common.domain.DomainObject;

public class DomainCreateCmd<R extends BaseRepository> extends DefaultDomainCmd<R, Boolean> {

    @Override
    protected Boolean doExecute() {
        DomainObject modelToDomain = getRepository().getModelConverter().createModelToDomain(this);
        // A null conversion result returns false and skips create.
        if (modelToDomain == null) {
            return false;
        }
        return getRepository().create(modelToDomain);
    }

}
