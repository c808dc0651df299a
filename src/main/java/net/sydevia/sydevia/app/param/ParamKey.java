package net.sydevia.sydevia.app.param;

/**
 * Keys of the parameters a ParamHandler is handed.
 */
public enum ParamKey {
}
