/*
 * Lifecycle callbacks for a page. onCreate2 also receives a first-launch flag, and
 * onActivityResult2 receives the request code, result code and data.
 */
package net.sydevia.sydevia.app.component;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public interface PageLifecycle {
    void onCreate2(@Nullable Bundle savedInstanceState, boolean isFirstLaunch);

    void onStart2();

    void onPause2();

    void onDestroy2();

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
