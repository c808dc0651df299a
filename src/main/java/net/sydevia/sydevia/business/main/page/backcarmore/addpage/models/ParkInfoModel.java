/*
 * Lists nearby parking held by User. Calls must run in the order setTitle(), initAdapter(),
 * addDatas(), because the context and the adapter are set by the earlier steps.
 */
package net.sydevia.sydevia.business.main.page.backcarmore.addpage.models;

import android.content.Context;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.backcarmore.addpage.AddPageTemplete;
import net.sydevia.sydevia.business.main.page.backcarmore.adpter.BackStationAdapter;

public class ParkInfoModel extends AddPageTemplete {

    private Context mContext;

    @Override
    public void setTitle(Context mContext, FNTitleBar bar) {
        this.mContext = mContext;
        bar.setTitle(mContext.getResources().getString(R.string.back_car_nearby_parking));
    }

    @Override
    public BackStationAdapter initAdapter() {
        mAdapter = new BackStationAdapter<>(mContext);
        return mAdapter;
    }

    @Override
    public BackStationAdapter addDatas() {
        mAdapter.clearData();
        // Items are added in the order User holds them, with no sorting. An empty list leaves the
        // adapter empty.
        mAdapter.addItems(User.get().getParkInfo());
        return mAdapter;
    }
}
