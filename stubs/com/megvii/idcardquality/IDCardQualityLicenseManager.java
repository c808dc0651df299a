// Stand-in for the Megvii ID-card quality SDK's licence manager: it only ever holds a licence the
// licence server granted, and that server always refuses here, so there is never a cached licence
// (checkCachedLicense answers 0).
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    private final Context context;
    private long expireTime;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context;
    }

    /** The expiry time of the cached licence, 0 when there is none. */
    public long checkCachedLicense() {
        return expireTime > System.currentTimeMillis() ? expireTime : 0;
    }

    /** The request the licence server would be sent for this device. */
    public String getContext(String uuid) {
        return "{\"uuid\":\"" + uuid + "\",\"package\":\"" + context.getPackageName() + "\"}";
    }
}
