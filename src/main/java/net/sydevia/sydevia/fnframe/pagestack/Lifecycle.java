/*
 * Lifecycle callbacks shared by pages and panels: creation with saved state and a fromSaveState
 * flag, resume, pause, destroy, and a result callback with request code, result code and intent.
 */
package net.sydevia.sydevia.fnframe.pagestack;

import android.content.Intent;
import android.os.Bundle;

/**
 * pager & pannel 生命周期
 *
 */
public interface Lifecycle {

    void onCreated(Bundle savedInstanceState, boolean fromSaveState);

    void onResumed();

    void onPaused();

    void onDestroyed();

    void onResult(int requestCode, int resultCode, Intent data);
}
