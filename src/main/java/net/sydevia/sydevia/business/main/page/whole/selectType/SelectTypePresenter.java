/*
 * Loads the cars that can be leased for the search held in the SelectWholeTypePage fields, and
 * passes one merged list back to the page. The page's startTime, day and location must be set
 * before loadBrandList runs, because they are read straight from the page. The merged list puts
 * the available brands first, each marked canUse, followed by the unavailable ones. A reply with
 * no data still reaches showBrands as an empty list, while a network error only shows a toast.
 */
package net.sydevia.sydevia.business.main.page.whole.selectType;

import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.bean.WholeBrandBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SelectTypePresenter extends BasePresenter<SelectWholeTypePage> {
    public SelectTypePresenter(SelectWholeTypePage presenter3) {
        super(presenter3);
    }

    public void loadBrandList(final RefreshLayout layout) {
        HashMap<String, String> map = new HashMap<>();
        map.put("city", User.get().getCheckedCity().getName());
        // startTime is in milliseconds and is sent in whole seconds. Integer division drops the
        // remainder, so 90500 becomes "90".
        map.put("use_time", getPresenter3().startTime / 1000 + "");
        map.put("day", getPresenter3().day + "");
        // The location is formatted by User from the LatLng given to the page.
        map.put("location", User.get().getStandardLocationString(getPresenter3().location));

        Type type = new TypeToken<FNResponseData<WholeBrandBean>>() {
        }.getType();
        getPresenter3().onLeave();
        NetUploadUtils.postCached(map, "/v2/car/get-lease-car-list", type, new IDataSource.LoadDataCallback<WholeBrandBean>() {
            @Override
            public void onDataLoaded(WholeBrandBean data) {
                getPresenter3().onEnter();
                // The list starts empty, so a null reply still produces a list and the page shows
                // its no-data state.
                List<WholeBrandBean.BrandYesBean> results = new ArrayList<>();
                if (data != null) {
                    List<WholeBrandBean.BrandYesBean> canUseResults = data.getBrand_yes();
                    List<WholeBrandBean.BrandYesBean> cannotUseResults = data.getBrand_no();
                    if (canUseResults != null) {
                        for (int c = 0; c < canUseResults.size(); c++) {
                            WholeBrandBean.BrandYesBean bean = canUseResults.get(c);
                            // Only the brand_yes entries are flagged here. brand_no entries keep
                            // whatever canUse value they were parsed with.
                            bean.setCanUse(true);
                            results.add(bean);
                        }
                    }

                    if (cannotUseResults != null && cannotUseResults.size() > 0) {
                        results.addAll(cannotUseResults);
                    }
                }
                // Runs for any successful reply, including an empty one.
                getPresenter3().showBrands(results);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // An error reports the message only. showBrands is not called, so the list keeps
                // its previous contents.
                getPresenter3().onEnter();
                MToast.makeTextFromString(getPresenter3().getContext(),errMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
