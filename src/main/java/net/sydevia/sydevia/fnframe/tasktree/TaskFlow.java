package net.sydevia.sydevia.fnframe.tasktree;

/**
 * 任务下一步执行流程
 * 接上任务执行顺序 添加 startTask
 *
 * @Param R Task任务的Result参数
 */
public interface TaskFlow<R> {

    /**
     * 执行下一步任务
     */
    void startTask();

    /**
     * 前面任务的是否符合跳转执行
     *
     * @param result 根据任务result 判断是否接着执行flow
     */
    boolean check(R result);


}
