package net.sydevia.sydevia.business.data.bean;

/**
 * The city's current activity (/site/activity).
 */
public class TempActivityBean {
}
