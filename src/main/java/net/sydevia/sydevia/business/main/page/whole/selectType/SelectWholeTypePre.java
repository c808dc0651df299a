/*
 * Presenter that asks the server for rental car brands matching the checked city, start time, day
 * count and start location. It merges the results into one list for the page. The query values
 * come from the page fields useTime, useDay and startLocation, so the page must set them before
 * loadData runs. Brands from the yes list are flagged usable and placed ahead of the no list.
 */
package net.sydevia.sydevia.business.main.page.whole.selectType;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SelectWholeTypePre extends IPagePresenter<SelectWholeTypePage> {
    public SelectWholeTypePre(SelectWholeTypePage page) {
        super(page);
    }


    public void loadData(RefreshLayout refreshLayout) {
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("city", User.get().getCheckedCity().getName());
        // Dividing by 1000L turns the millisecond time into seconds and drops the remainder, so
        // 90500 becomes 90.
        hashMap.put("use_time", "" + (getPage()).useTime / 1000L);
        hashMap.put("day", (getPage()).useDay + "");
        hashMap.put("location", User.get().getStandardLocationString((getPage()).startLocation));
        Type type = new TypeToken<FNResponseData<WholeBrandBean>>() {
        }.getType();
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(hashMap, "/v2/car/get-lease-car-list", type, new IDataSource.LoadDataCallback<WholeBrandBean>() {
            @Override
            public void onDataLoaded(WholeBrandBean data) {
                getPage().hideProgressDialog();
                // The list starts empty, so the page always receives a list. A null response
                // clears the display rather than skipping the update.
                List<WholeBrandBean.BrandYesBean> list = new ArrayList<>();
                if (data != null) {
                    List<WholeBrandBean.BrandYesBean> yes = data.getBrand_yes();
                    List<WholeBrandBean.BrandYesBean> no = data.getBrand_no();
                    if (yes != null) {
                        for (int i = 0; i < yes.size(); i++) {
                            WholeBrandBean.BrandYesBean bean = yes.get(i);
                            // Only yes entries are flagged; no entries keep whatever flag parsing
                            // gave them. For example, two yes and three no entries give five
                            // items, and only the first two are marked usable.
                            bean.setCanUse(true);
                            list.add(bean);
                        }
                    }
                    if (no != null && no.size() > 0) {
                        list.addAll(no);
                    }
                }
                getPage().updateList(list);
            }

            @Override
            public void onError(int errorCode, String Msg) {
                // On error updateList is not called, so the previous list stays on screen while
                // the message is shown.
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), Msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
