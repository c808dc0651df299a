package net.sydevia.sydevia;

/**
 * 约定Log的tag 方便查看log写的 e:error i: info d  debug
 */

public interface LogTags {
    /**
     * Shared tag for location log output, so one filter string catches every location message.
     */
    String LOCATION = "location";

}
