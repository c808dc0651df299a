package net.sydevia.sydevia.business.common.pagestack;

import android.Manifest;

/**
 * Runtime permissions the pages ask for.
 */
public class PermissionConstant {

    /**
     * Location, asked for at start and before locating the user.
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
}
