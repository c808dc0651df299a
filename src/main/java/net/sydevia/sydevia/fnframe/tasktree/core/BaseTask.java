/*
 * Holds the shared plumbing for a task: the stored params and lazily created lists of result
 * listeners and follow-on flows. start() runs the subclass's run() with whatever setParams stored
 * last, so params is null if start is called first. A subclass reports its outcome by calling
 * notifySuccess or notifyFail. notifySuccess tells every listener and then starts at most one flow
 * through goNext. notifyFail tells the listeners only and starts no flow.
 */
package net.sydevia.sydevia.fnframe.tasktree.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.TaskFlow;

/**
 * 任务基础封装
 */
public abstract class BaseTask<P, R> implements Task<P, R> {
    private P params;

    /**
     * 任务回调监听器集合
     */
    protected List<Task.TaskResultListener<R>> mTaskResultListeners;
    /**
     * 任务接下来执行流程
     */
    protected List<TaskFlow> mTaskFlows;

    /**
     * 执行任务
     */
    @Override
    public final void start() {
        run(this.params);
    }

    /**
     * 执行任务
     */
    protected abstract void run(P params);

    @Override
    public void addFlow(TaskFlow<R> flow) {
        // Both lists stay null until the first add, which is why every method that reads them
        // checks for null first.
        if (this.mTaskFlows == null) {
            this.mTaskFlows = new ArrayList<>();
        }
        this.mTaskFlows.add(flow);
    }

    /**
     * 设置任务执行参数
     */
    @Override
    public void setParams(P params) {
        this.params = params;
    }

    @Override
    public void addTaskResultListener(Task.TaskResultListener listener) {
        if (this.mTaskResultListeners == null) {
            this.mTaskResultListeners = new ArrayList<>();
        }
        // ArrayList keeps duplicates, so a listener added twice is called twice on each result,
        // and remove takes out one copy at a time.
        this.mTaskResultListeners.add(listener);
    }

    @Override
    public void removeTaskResultListener(Task.TaskResultListener listener) {
        if (this.mTaskResultListeners != null) {
            this.mTaskResultListeners.remove(listener);
        }
    }

    /**
     * 通知结果
     */
    protected void notifySuccess(R result) {
        if (this.mTaskResultListeners != null) {
            for (Task.TaskResultListener<R> l :
                    this.mTaskResultListeners) {
                l.onSuccess(this, result);
            }
        }
        goNext(result);
    }

    /**
     * 执行当前任务的下一个
     */
    protected final void goNext(R result) {
        if (this.mTaskFlows != null) {
            for (TaskFlow flow :
                    this.mTaskFlows) {
                // Flows are checked in the order they were added, so an earlier flow takes
                // precedence; if no check passes, the chain stops here.
                if (flow.check(result)) {
                    // 只启动第一个满足条件的flow
                    flow.startTask();

                    return;
                }
            }
        }
    }

    /**
     * 任务失败通知
     */
    protected void notifyFail(int errorCode, String errorMessage) {
        if (this.mTaskResultListeners != null) {
            for (Task.TaskResultListener<R> l :
                    this.mTaskResultListeners) {
                l.onFail(this, errorCode, errorMessage);
            }
        }
    }

}
