package net.sydevia.sydevia.business.common;

/**
 * Something that can locate the user: {@link net.sydevia.sydevia.fnframe.map.geo.LocationDialogs#checkAndRun}
 * runs it when location is available, else shows the location service dialog for its error code.
 */
public interface LocationRequester {

    boolean isAvailable();

    void execute();

    int getErrorCode();
}
