// Stand-in for the AMap SDK's LocationSource: the code's supplier of my-location fixes, which the
// map activates when my-location is enabled and deactivates when it is disabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
