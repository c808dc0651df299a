/*
 * Completes at once with a null success result and does no work.
 */
package net.sydevia.sydevia.business.request.task;

import net.sydevia.sydevia.task.base.BaseTask;

public class ReloadTask extends BaseTask<Object, Object> {

    @Override
    protected void execute(Object o) {
        notifySuccess(null);
    }
}
