package net.sydevia.sydevia.app.param.handler;

/**
 * Marks a class that is handed parameters of type T.
 */
public interface ParamHandler<T> {
}
