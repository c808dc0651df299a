/*
 * Fetches the city list and the open-city status for SelectCityPage and turns a city tap into
 * either closing the page or announcing the new city. loadCityList fills the page's RecyclerView
 * and, only on success, starts loadOpenCity("0"); the page's button calls loadOpenCity("1") later.
 * The adapter is kept in a field and replaced on each successful list load.
 */
package net.sydevia.sydevia.business.main.page.selectCity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OperateCityBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.operateCity.OperateOpenCity;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityAdapter;
import net.sydevia.sydevia.business.main.page.valuationrule.ValuationRuleEvent;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SelectCityPresenter extends BasePresenter<SelectCityPage> {
    ChangeCityAdapter adapter;

    public SelectCityPresenter(SelectCityPage page) {
        super(page);
    }


    public void loadCityList(RecyclerView cityList) {
        HomeRequest.getCityList(new ResultCallback<List<CityInfo>>() {
            @Override
            public void callback(List<CityInfo> cityInfoList) {
                // Gson's LinkedTreeMap iterates in insertion order, so the cities keep the
                // server's order; a later entry with the same cf_city replaces the earlier entry's
                // value.
                Map<String, City> cityMap = new LinkedTreeMap<>();
                for (int i = 0; i < cityInfoList.size(); i++) {
                    CityInfo cityInfo = cityInfoList.get(i);
                    cityMap.put(cityInfo.getCf_city(), new City(cityInfo));
                }
                adapter = new ChangeCityAdapter(getPresenter3().getContext(), cityMap,
                        new ChangeCityAdapter.OnCityClickListener() {
                            @Override
                            public void onCityClick(int position, City city) {
                                UmengConstant.umPoint(getPresenter3().getContext(), "A011");
                                //当前城市点击事件
                                if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getName().equals(city.getName())) {
                                    // Tapping the city that is already checked closes this page
                                    // with a null result and posts no event.
                                    getPresenter3().getPageStack().closePage((BasePage) getPresenter3(), null);
                                } else {
                                    // Any other city is broadcast by name as a ValuationRuleEvent
                                    // through EventBus before going back, so subscribers learn of
                                    // it; the checked city in User is not changed here.
                                    ValuationRuleEvent event = new ValuationRuleEvent();
                                    event.setContent(city.getName());
                                    de.greenrobot.event.EventBus.getDefault().post(event);
                                    getPresenter3().getPageStack().goBack();
                                }
                            }
                        });
                cityList.setAdapter(adapter);
                // The open-city status is requested only after the list arrives, so if the list
                // request fails the button text is not refreshed.
                loadOpenCity("0");
            }

            // A failed list request shows its message, and the list stays empty.
            @Override
            public void onError(int code, String msg) {
                if (msg != null && getPresenter3().isAdded()) {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, 0).show();
                }
            }
        });
    }

    public void loadOpenCity(String status) {
        // With no located city nothing is requested, and onLeave is not called, so no matching
        // onEnter is needed.
        if (User.get().getLocationCity() == null) {
            return;
        }
        // Paired with onEnter in both callbacks below, so a request that calls onLeave reaches
        // onEnter whether it succeeds or fails.
        getPresenter3().onLeave();
        new OperateOpenCity().openCity(status, new IDataSource.LoadDataCallback<OperateCityBean>() {
            @Override
            public void onDataLoaded(OperateCityBean operateCityBean) {
                getPresenter3().onEnter();
                getPresenter3().getBinding().bindOpenCity(operateCityBean);
            }

            @Override
            public void onError(int code, String msg) {
                getPresenter3().onEnter();
                if (getPresenter3() == null || !getPresenter3().isAdded()) {
                    return;
                }
                if (msg != null) {
                    MToast.makeTextFromString(getPresenter3().getContext(), msg, 0)
                            .show();
                }
            }
        });
    }
}
