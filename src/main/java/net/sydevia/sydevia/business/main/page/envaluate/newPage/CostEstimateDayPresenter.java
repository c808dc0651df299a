/*
 * Presenter for a day-rental cost estimate page, making two network requests for it. Both requests
 * send the name of the city currently checked on the shared User. The category list for that city
 * is fetched as a cached list and handed to the page's binding. The cost estimate is posted with
 * the chosen category, rental length, mileage and the page's pickup time. The page's loading
 * indicator is shown around the estimate request, and both requests show failures as a toast.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.data.bean.CityCateBean;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CostEstimateDayPresenter extends BasePresenter<CostEstimateDayPage> {
    public CostEstimateDayPresenter(CostEstimateDayPage page) {
        super(page);
    }

    /**
     * Categories are requested for the currently checked city. On success they are logged and
     * bound to the page. Errors are shown as a toast and leave the list unbound.
     */
    public void loadCarCategories() {
        HashMap<String, String> map = new HashMap<>();
        map.put("city", User.get().getCheckedCity().getName());
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // parsed as FNResponseData<List<CityCateBean>> instead of a raw type.
        Type type2 = new TypeToken<FNResponseData<List<CityCateBean>>>() {
        }.getType();
        NetUploadUtils.getCachedList(map, "/car/get-cate-by-city", type2, new IDataSource.LoadDataCallback<List<CityCateBean>>() {
            @Override
            public void onDataLoaded(List<CityCateBean> data) {
                AppLogger.error(data.toString());
                getPage().getBinding().bindCateList(data);
            }

            @Override
            public void onError(int error, String errorMessage) {
                MToast.makeTextFromString(getPage().getContext(), errorMessage, 0).show();
            }
        });
    }

    public void loadCostEstimate(long useTime, int rentTime, int miles,String cateName) {
        // Any non-positive value ends the call here, with no request and no loading indicator. For
        // example, miles = 0 returns at once.
        if (useTime <= 0 || rentTime <= 0 || miles<=0) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("city", User.get().getCheckedCity().getName());
        map.put("brand_cate", cateName);
        map.put("use_time_type", "1");
        map.put("use_long", rentTime + "");
        map.put("miles", miles + "");
        // The timestamp sent comes from the page's pickupTime, not from the useTime argument,
        // which only gates the call. The value is turned from milliseconds to whole seconds by
        // integer division, so 90500 becomes "90".
        map.put("use_time", getPage().pickupTime / 1000 + "");

        Type type = new TypeToken<FNResponseData<EstimateCostBean>>() {
        }.getType();
        // Loading is shown before the request is posted, and each callback hides it again.
        getPage().showLoading();
        NetUploadUtils.postCached(map, "/order/amount-budget-v2", type, new IDataSource.LoadDataCallback<EstimateCostBean>() {
            @Override
            public void onDataLoaded(EstimateCostBean data) {
                getPage().hideLoading();
                // If the response has no funshare part, loading is hidden but nothing is bound and
                // no message is shown.
                if (data.getFunshare() != null) {
                    getPage().getBinding().bindCostEstimate(data.getFunshare());
                }
            }

            @Override
            public void onError(int error, String errorMessage) {
                getPage().hideLoading();
                MToast.makeTextFromString(getPage().getContext(), errorMessage, 0).show();
            }
        });
    }
}
