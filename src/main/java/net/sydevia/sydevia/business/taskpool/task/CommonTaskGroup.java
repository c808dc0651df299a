package net.sydevia.sydevia.business.taskpool.task;

import net.sydevia.sydevia.fnframe.tasktree.core.BaseTaskGroup;

/**
 * 功能：BaseTaskGroup的简单代理
 */
public class CommonTaskGroup extends BaseTaskGroup {
}
