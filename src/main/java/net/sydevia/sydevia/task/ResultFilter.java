/*
 * accepts picks a filter for a result; apply then runs without receiving that result.
 */
package net.sydevia.sydevia.task;

public interface ResultFilter<R> {
    boolean accepts(R result);

    void apply();
}
