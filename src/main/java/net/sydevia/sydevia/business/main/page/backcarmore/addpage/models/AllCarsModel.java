/*
 * Lists the user's cars. setTitle() stores the context that initAdapter() uses, so it must run
 * first, or the adapter gets a null context. addDatas() then clears the adapter and refills it
 * with the sorted car list.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.addpage.models;

import android.content.Context;

import java.util.Collections;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.addpage.AddPageTemplete;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;

public class AllCarsModel extends AddPageTemplete {

    private Context mContext;

    @Override
    public void setTitle(Context mContext, FNTitleBar bar) {
        this.mContext = mContext;
        bar.setTitle(mContext.getResources().getString(R.string.back_car_all));
    }

    @Override
    public BackStationAdapter initAdapter() {
        mAdapter = new BackStationAdapter<>(mContext);
        return mAdapter;
    }

    @Override
    public BackStationAdapter addDatas() {
        mAdapter.clearData();
        // Collections.sort reorders User's own list in place, by Car's natural ordering, so other
        // readers of that list also see the new order.
        Collections.sort(User.get().getCarList());
        mAdapter.addItems(User.get().getCarList());
        return mAdapter;
    }

}
