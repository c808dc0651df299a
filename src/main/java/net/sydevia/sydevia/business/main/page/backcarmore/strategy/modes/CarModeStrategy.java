/*
 * Supplies the car-mode list: initTitle sets the title and keeps the context, createAdapter builds
 * the adapter with that context, and fillAdapter loads the user's cars in sorted order.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.strategy.modes;

import android.content.Context;

import java.util.Collections;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;
import net.sydevia.sydevia.business.main.page.backcarmore.strategy.BackCarModeStrategy;

public class CarModeStrategy extends BackCarModeStrategy {
    private Context context;

    @Override
    public BackStationAdapter fillAdapter() {
        adapter.clearData();
        // Sorts User's own car list in place by Car's natural order, so other readers of that list
        // also see it sorted.
        Collections.sort(User.get().getCarList());
        adapter.addData(User.get().getCarList());
        return adapter;
    }

    @Override
    public BackStationAdapter createAdapter() {
        // The context is null if initTitle has not run yet.
        adapter = new BackStationAdapter(context);
        return adapter;
    }

    @Override
    public void initTitle(Context context, FNTitleBar mTitleBar) {
        this.context = context;
        mTitleBar.setTitle(context.getResources().getString(R.string.back_car_car));
    }
}
