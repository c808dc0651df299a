/*
 * A thin wrapper that reads and writes string values in one private SharedPreferences file, whose
 * name is fixed in prefsName. Each call reopens that file through the stored context.
 */
package net.sydevia.sydevia.business.main.face;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private Context context;
    private String prefsName = "YueSuoPing";

    public SharedUtil(Context context) {
        this.context = context;
    }

    public String getValue(String key) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns null when the key has never been stored, which getOrCreateUuid treats as
        // missing.
        return sp.getString(key, null);
    }

    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit() writes synchronously, so the value is persisted when this returns, at the cost
        // of blocking the calling thread.
        editor.commit();
    }
}
