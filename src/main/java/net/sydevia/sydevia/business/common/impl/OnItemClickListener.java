/*
 * Click callback passing the Android View that was clicked and its int position.
 */
package net.sydevia.sydevia.business.common.impl;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
