/*
 * Reports an event on an Android View along with an index.
 */
package net.sydevia.sydevia.business.common.callback;

import android.view.View;

public interface ViewIndexCallback {
    void onViewEvent(View view, int index);
}
