/*
 * Base for the three destination lists. Each subclass sets the page title, creates the adapter and
 * fills it. The getter hands back the adapter that initAdapter() stored.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.addpage;

import android.content.Context;

import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;

public abstract class AddPageTemplete {

    /**
     * Stays null until initAdapter() runs. addDatas() depends on it.
     */
    protected BackStationAdapter mAdapter;

    public abstract void setTitle(Context mContext, FNTitleBar bar);
    public abstract BackStationAdapter initAdapter();
    public abstract BackStationAdapter addDatas();

    public BackStationAdapter getmAdapter() {
        return mAdapter;
    }


}
