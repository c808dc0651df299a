package net.sydevia.sydevia.fnframe.tasktree;

import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;

/**
 * 任务接口
 */
public interface Task<P, R> {
    /**
     * @param params 启动任务的参数 内部应该强转为需要的参数类型
     */
    void setParams(P params);

    /**
     * 开始执行任务
     */
    void start();

    /**
     * 添加执行流
     */
    void addFlow(TaskFlow<R> flow);

    /**
     * 取消当前任务
     */
    void cancel();

    /**
     * 添加任务结果监听器
     */
    void addTaskResultListener(TaskResultListener listener);

    /**
     * 移除任务结果监听器
     */
    void removeTaskResultListener(TaskResultListener listener);

    /**
     * 任务回调
     *
     * @param <R> 任务回调最终会携带泛型参数
     */
    interface TaskResultListener<R> {
        /**
         * 任务成功回调
         *
         * @param result 任务执行结果
         */
        void onSuccess(BaseTask task, R result);

        /**
         * 任务失败回调
         *
         * @param errorCode    任务失败code
         * @param errorMessage 任务失败细节描述
         */
        void onFail(BaseTask task, int errorCode, String errorMessage);
    }

}
