/*
 * Runs a set of child tasks as one task whose result maps each child to its own result. run()
 * starts every child in list order and attaches a listener to each that collects successes and
 * forwards failures. The group reports success once the number of successes reaches the number of
 * tasks. mRun tags each run, so listeners left on the children from an earlier run ignore later
 * callbacks.
 */
package net.sydevia.sydevia.fnframe.tasktree.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.TaskGroup;

/**
 * 任务组
 */
public abstract class BaseTaskGroup extends BaseTask<Object, Map<Task, Object>> implements TaskGroup {
    public List<Task> mTasks = new ArrayList<>();

    /**
     * 添加任务
     */
    @Override
    public void addTask(Task task) {
        this.mTasks.add(task);
    }

    @Override
    public List<Task> getTasks() {
        return this.mTasks;
    }

    /**
     * This overload passes the failing child, not the group, to the listeners. Each child failure
     * is forwarded, and the other children keep running.
     */
    public void notifyFail(BaseTask task, int errorCode, String errorMessage) {
        if (this.mTaskResultListeners != null) {
            for (TaskResultListener<Map<Task, Object>> l :
                    this.mTaskResultListeners) {
                l.onFail(task, errorCode, errorMessage);
            }
        }
    }

    @Override
    protected void notifySuccess(Map<Task, Object> result) {
        super.notifySuccess(result);
    }

    @Override
    protected final void run(Object params) {
        // With no tasks the group reports success at once with an empty result.
        final Map<Task, Object> results = new HashMap<>();
        final int run = ++mRun;
        mCount = 0;
        if (mTasks.isEmpty()) {
            BaseTaskGroup.this.notifySuccess(results);
            return;
        }
        for (Task t :
                mTasks) {
            t.addTaskResultListener(new TaskResultListener() {
                @Override
                public void onSuccess(BaseTask task, Object result) {
                    if (run != mRun) {
                        return;
                    }
                    // With three tasks, the third success brings mCount to 3, equal to
                    // mTasks.size(), and the collected map is reported. A failed child never
                    // increments mCount, so group success is never reported for that run.
                    mCount++;
                    results.put(task, result);
                    if (mCount == mTasks.size()) {
                        BaseTaskGroup.this.notifySuccess(results);// 任务组内的所有任务执行结束 通知回调
                    }
                }

                @Override
                public void onFail(BaseTask task, int errorCode, String errorMessage) {
                    if (run != mRun) {
                        return;
                    }
                    BaseTaskGroup.this.notifyFail(task, errorCode, errorMessage);
                }
            });
            t.start();
        }

    }

    private int mCount;

    private int mRun;

    /**
     * 取消分组中所有的任务
     */
    @Override
    public void cancel() {
        // Each child is asked to cancel, in list order.
        for (Task t:this.mTasks) {
            t.cancel();
        }
    }
}
