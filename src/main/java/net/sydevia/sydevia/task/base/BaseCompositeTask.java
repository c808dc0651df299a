/*
 * Starts every child task and reports success once, when all have succeeded, with a map from each
 * reporting child to its result. Any child failure is forwarded straight to this task's callbacks.
 */
package net.sydevia.sydevia.task.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.task.CompositeTask;
import net.sydevia.sydevia.task.Task;

public abstract class BaseCompositeTask extends BaseTask<Object, Map<Task, Object>> implements CompositeTask {

    public List<Task> tasks = new ArrayList<>();
    private int completedCount;
    /**
     * Incremented on each execute; every callback remembers the value it was created under.
     */
    private int runId;

    @Override
    public void addTask(Task task) {
        tasks.add(task);
    }

    // 启动全部子任务，全部成功后一次性回调汇总结果
    @Override
    protected final void execute(Object o) {
        final Map<Task, Object> results = new HashMap<>();
        completedCount = 0;
        final int currentRun = ++runId;
        for (Task task : tasks) {
            // addCallback appends, so each run adds another callback to every child; the
            // currentRun check makes the ones from earlier runs return early.
            task.addCallback(new Callback() {
                @Override
                public void onSuccess(BaseTask task, Object result) {
                    if (currentRun != runId) {
                        return;
                    }
                    completedCount++;
                    results.put(task, result);
                    // With no children this line is never reached, so an empty composite reports
                    // nothing. For example, three children succeed, the count reaches 3, which
                    // equals the size of 3, and success is reported once.
                    if (completedCount == tasks.size()) {
                        notifyAllSuccess(results);
                    }
                }

                @Override
                public void onFail(BaseTask task, int code, String msg) {
                    if (currentRun != runId) {
                        return;
                    }
                    // Every failing child is forwarded, so two failures mean two onFail calls, and
                    // the count can then no longer reach the size.
                    notifyAllError(task, code, msg);
                }
            });
            task.start();
        }
    }

    /**
     * Passes the failing child as the task, not this composite.
     */
    public void notifyAllError(BaseTask task, int code, String msg) {
        if (callbacks != null) {
            for (Task.Callback<Map<Task, Object>> callback : callbacks) {
                callback.onFail(task, code, msg);
            }
        }
    }

    protected void notifyAllSuccess(Map<Task, Object> result) {
        super.notifySuccess(result);
    }
}
