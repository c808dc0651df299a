// Stand-in for the Megvii licence manager that fetches SDK licences from the vendor's licence
// server: that server always refuses here, so no licence is ever stored in the registered managers.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<IDCardQualityLicenseManager> managers = new ArrayList<>();

    public Manager(Context context, boolean isCN) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager manager) {
        managers.add(manager);
    }

    /** Asks the licence server; it refuses, and the answer (none) is returned. */
    public String takeLicenseFromNetwork(String requestContext) {
        return null;
    }
}
