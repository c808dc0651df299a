/*
 * Route-car limits: pre-time from one hour to seven days in milliseconds, plus walk and distance
 * caps.
 */
package net.sydevia.sydevia.business.main.common;

public interface RouteCarContract {

    int MIN_PRE_TIME = 60 * 60 * 1000;
    int MAX_PRE_TIME = 60 * 60 * 24 * 7 * 1000;
    int MAX_WALK_TIME = 60;
    int MAX_WALK_TIME_S = 60 * MAX_WALK_TIME;
    int MAX_DISTANCE_LINE = 5000;

    int MAX_CAL_DISTANCE = 10000;


}
