/*
 * A task whose result maps each added child task to the result it produced.
 */
package net.sydevia.sydevia.task;

import java.util.Map;

public interface CompositeTask extends Task<Object, Map<Task, Object>> {
    void addTask(Task task);
}
