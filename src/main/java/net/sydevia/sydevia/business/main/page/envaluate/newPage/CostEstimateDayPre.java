/*
 * Presenter for a day-rental cost estimate page. It loads the vehicle categories for the user's
 * checked city and sends a day-rental budget request, passing each result to the page's view
 * holder. A progress dialog is shown while the estimate request runs, and both of its callbacks
 * hide it.
 */
package net.sydevia.sydevia.business.main.page.envaluate.newPage;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.data.bean.CityCateBean;
import net.sydevia.sydevia.business.data.bean.EstimateCostBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class CostEstimateDayPre extends IPagePresenter<CostEstimateDayPage> {
    public CostEstimateDayPre(CostEstimateDayPage page) {
        super(page);
    }

    /**
     * 获取类型数据
     */
    public void getCarTypes() {
        Map<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        Type type = new TypeToken<FNResponseData<List<CityCateBean>>>() {
        }.getType();
        // The anonymous TypeToken subclass keeps the full generic type, so the response body can
        // be parsed as a list of categories despite erasure.
        VolleyRequestUtils.requestListData(params, "/car/get-cate-by-city", type, new IDataSource.LoadDataCallback<List<CityCateBean>>() {
            @Override
            public void onDataLoaded(List<CityCateBean> data) {
                MLog.e(data.toString());
                getPage().getViewHolder().bindCateList(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }


    /**
     * 日租费用预估
     *
     * @param startTime
     * @param days  使用时长，天
     * @param horus 里程，公里
     * @param type  车型等级
     */
    public void tryEstimateCost(final long startTime, final int days, final int horus, String type) {
        // Any non-positive start time, day count or mileage returns before a progress dialog is
        // shown or a request is sent. startTime is in milliseconds and is sent as whole seconds,
        // for example 90500 becomes "90".
        if (startTime <= 0 || days <= 0 || horus <= 0) return;
        Map<String, String> params = new HashMap<>();
        params.put("city", User.get().getCheckedCity().getName());
        params.put("brand_cate", type);
        // 预估类型 0：时租  1：日租
        params.put("use_time_type", "1");
        // 用车时间，时间戳
        params.put("use_time", "" + startTime / 1000);
        // 使用时长，天
        params.put("use_long", "" + days);
        // 里程，公里
        params.put("miles", "" + horus);
        Type type1 = new TypeToken<FNResponseData<EstimateCostBean>>() {
        }.getType();
        // The dialog goes up only after the parameters are built, and each callback below takes it
        // down again.
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/order/amount-budget-v2", type1, new IDataSource.LoadDataCallback<EstimateCostBean>() {
            @Override
            public void onDataLoaded(EstimateCostBean data) {
                getPage().hideProgressDialog();
                // Only the funshare part of the result is bound. When it is null, the view keeps
                // whatever estimate it showed before.
                if (data.getFunshare() != null)
                    getPage().getViewHolder().bindCostEstimate(data.getFunshare());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                getPage().hideProgressDialog();
                // The server's error message is shown as is, in a short toast.
                MToast.makeText(getPage().getContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
