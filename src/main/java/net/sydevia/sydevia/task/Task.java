/*
 * A unit of work: set its parameter, register callbacks, then start; callbacks receive either a
 * result or a failure code and message.
 */
package net.sydevia.sydevia.task;

import net.sydevia.sydevia.task.base.BaseTask;

/**
 * | <b>Description</b> 任务的抽象
 */

public interface Task<P, R> {
    interface Callback<R> {
        void onSuccess(BaseTask task, R result);

        void onFail(BaseTask task, int code, String msg);
    }

    void setParam(P param);

    void addCallback(Task.Callback callback);

    /** Same as addCallback. */
    default void setCallback(Task.Callback callback) {
        addCallback(callback);
    }

    void start();
}
