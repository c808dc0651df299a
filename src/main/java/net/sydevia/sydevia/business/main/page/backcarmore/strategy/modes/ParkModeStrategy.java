/*
 * Supplies the park-mode list: initTitle sets the title and keeps the context, createAdapter
 * builds the adapter with it, and fillAdapter loads User's park info in its stored order.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.strategy.modes;

import android.content.Context;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.BackCarModeStrategy;

public class ParkModeStrategy extends BackCarModeStrategy {
    private Context context;

    @Override
    public BackStationAdapter fillAdapter() {
        // Clearing first means a repeated fill replaces the rows instead of adding them twice.
        adapter.clearData();
        adapter.addData(User.get().getParkInfo());
        return adapter;
    }

    @Override
    public BackStationAdapter createAdapter() {
        adapter = new BackStationAdapter(context);
        return adapter;
    }

    @Override
    public void initTitle(Context context, FNTitleBar mTitleBar) {
        // Kept so that createAdapter, called later by the page, has a context for the adapter.
        this.context = context;
        mTitleBar.setTitle(context.getResources().getString(R.string.back_car_park));
    }
}
