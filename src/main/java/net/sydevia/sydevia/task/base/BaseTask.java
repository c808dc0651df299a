/*
 * Base for tasks: start hands the stored parameter to the subclass's execute. The subclass reports
 * back through notifySuccess or notifyError, which call every registered callback in the order it
 * was added.
 */
package net.sydevia.sydevia.task.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sydevia.sydevia.task.ResultFilter;
import net.sydevia.sydevia.task.Task;

/**
 * | <b>Description</b> 任务的基类
 */

public abstract class BaseTask<P, R> implements Task<P, R> {
    /**
     * Null until setParam is called; start passes whatever is stored at that moment.
     */
    private P param;
    protected List<Task.Callback<R>> callbacks;
    /**
     * Not assigned in this class; while it is null, applyFilters does nothing.
     */
    protected List<ResultFilter> filters;

    @Override
    public void setParam(P param) {
        this.param = param;
    }

    @Override
    public void addCallback(Task.Callback callback) {
        // Created lazily; null means no callback was ever added, and the notify methods then skip
        // the loop.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    protected abstract void execute(P param);

    // 只执行第一个接受该结果的过滤器
    protected final void applyFilters(R result) {
        if (filters == null) {
            return;
        }
        Iterator<ResultFilter> iterator = filters.iterator();
        while (iterator.hasNext()) {
            ResultFilter filter = iterator.next();
            if (filter.accepts(result)) {
                filter.apply();
                break;
            }
        }
    }

    protected void notifyError(int errorCode, String errorMsg) {
        if (callbacks != null) {
            for (Task.Callback<R> callback : callbacks) {
                callback.onFail(this, errorCode, errorMsg);
            }
        }
    }

    protected void notifySuccess(R result) {
        if (callbacks != null) {
            for (Task.Callback<R> callback : callbacks) {
                callback.onSuccess(this, result);
            }
        }
        // Filters run only after every callback has seen the result.
        applyFilters(result);
    }

    @Override
    public final void start() {
        execute(param);
    }
}
