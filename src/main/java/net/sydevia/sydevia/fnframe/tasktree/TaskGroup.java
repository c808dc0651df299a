package net.sydevia.sydevia.fnframe.tasktree;

import java.util.List;
import java.util.Map;

/**
 * 任务组 任务分组 类似数据库事务一样
 * 1.多个任务在一组内并发执行
 * 2.组内任务所有任务 success回调后才能接着执行 任务组的flow
 * 3.对于多个mark任务 他们就和并发的个线程一样 要考虑回调加锁
 */
public interface TaskGroup extends Task<Object, Map<Task, Object>> {

    /**
     * 添加任务
     */
    void addTask(Task task);

    /**
     * 获取任务组内的任务集合
     */
    List<Task> getTasks();
}
