package me.jessyan.autosize.g;

import java.util.List;
import java.util.Map;

public class b_2 {
    // adapt info per activity canonical name
    private Map<String, ExternalAdaptInfo> b;
    // canonical names of listed activities
    private List<String> a;
    private boolean c;

    /**
     * A null class throws NullPointerException. The method returns null when no map is set or the
     * canonical name has no entry.
     */
    public synchronized ExternalAdaptInfo a(Class<?> activityClass) {
        me.jessyan.autosize.i.b_2.b(activityClass, "activityClass == null");
        if (b == null)
            return null;
        return b.get(activityClass.getCanonicalName());
    }

    /**
     * Returns false when no list is set. Matching is by canonical name.
     */
    public synchronized boolean b(Class<?> activityClass) {
        me.jessyan.autosize.i.b_2.b(activityClass, "activityClass == null");
        if (a == null)
            return false;
        return a.contains(activityClass.getCanonicalName());
    }

    public boolean c() {
        return c;
    }
}
