/*
 * Binds a flow to the next task to run: startTask() starts that task and does nothing when it is
 * null, while the check on the previous result is left to subclasses.
 */
package net.sydevia.sydevia.fnframe.tasktree.core;

import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.TaskFlow;

/**
 * 任务执行流程
 */
public abstract class BaseTaskFlow<R> implements TaskFlow<R> {
    /**
     * 需要执行的下一个任务
     */
    private Task mTask;

    public BaseTaskFlow(Task task) {
        this.mTask = task;
    }

    @Override
    public void startTask() {
        if (mTask != null) {
            this.mTask.start();
        }

    }

}
