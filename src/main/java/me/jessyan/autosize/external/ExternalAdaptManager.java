/*
 * Looks up, per activity class, its own adapt info and whether adaptation is cancelled for it,
 * both keyed by the class's canonical name. The two lookups are synchronized, throw
 * NullPointerException on a null class, and give null or false while their collection is unset.
 */
package me.jessyan.autosize.external;

import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.Preconditions;

public class ExternalAdaptManager {
    // adapt info per activity canonical name
    private Map<String, ExternalAdaptInfo> mExternalAdaptInfos;
    // canonical names of listed activities
    private List<String> mCancelAdaptList;
    private boolean isRun;

    public synchronized ExternalAdaptInfo getExternalAdaptInfoOfActivity(Class<?> activityClass) {
        Preconditions.checkNotNull(activityClass, "activityClass == null");
        if (mExternalAdaptInfos == null)
            return null;
        return mExternalAdaptInfos.get(activityClass.getCanonicalName());
    }

    public synchronized boolean isCancelAdapt(Class<?> activityClass) {
        Preconditions.checkNotNull(activityClass, "activityClass == null");
        if (mCancelAdaptList == null)
            return false;
        return mCancelAdaptList.contains(activityClass.getCanonicalName());
    }

    public boolean isRun() {
        return isRun;
    }
}
