/*
 * Task that reports success at once with a null result; cancel has no effect.
 */
package net.sydevia.sydevia.business.taskpool.task;

import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 功能：流程结束标识任务
 */
public class FlowEndTask extends BaseTask<Object, Object> {

    @Override
    protected void run(Object params) {
        notifySuccess(null);
    }

    @Override
    public void cancel() {

    }
}
