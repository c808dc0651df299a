/*
 * A composite task that adds nothing to BaseCompositeTask's behaviour.
 */
package net.sydevia.sydevia.business.request.task;

import net.sydevia.sydevia.task.base.BaseCompositeTask;

public class RefreshTask extends BaseCompositeTask {
}
