/*
 * Base for the per-mode strategies: each builds a BackStationAdapter, fills it from its own source
 * and sets the page title. createAdapter must run before fillAdapter or getAdapter, since the
 * adapter field starts out null.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.strategy;

import android.content.Context;

import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;

public abstract class BackCarModeStrategy {
    protected BackStationAdapter adapter;

    public BackStationAdapter getAdapter() {
        return adapter;
    }

    public abstract BackStationAdapter fillAdapter();

    public abstract BackStationAdapter createAdapter();

    public abstract void initTitle(Context context, FNTitleBar mTitleBar);
}
