package net.sydevia.sydevia.business.main.page.selectCity;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedHashTreeMap;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.business.common.callback.ResultCallback;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.data.UmengConstant;
import net.sydevia.sydevia.business.data.bean.OperateCityBean;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.city.CityRepository;
import net.sydevia.sydevia.business.data.city.bean.CityInfo;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.operateCity.OperateOpenCity;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.station.Station;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.changecity.ChangeCityAdapter;
import net.sydevia.sydevia.business.main.page.valuationrule.SelectCityBean;
import net.sydevia.sydevia.business.taskpool.task.LoadStationsTask;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tasktree.Task;
import net.sydevia.sydevia.fnframe.tasktree.core.BaseTask;
import net.sydevia.sydevia.fnframe.widget.MToast;

/**
 * Presenter for the city-selection page. It loads the city list into a ChangeCityAdapter, then
 * requests operating-city details for the page. A click on a city either just goes back, if that
 * city is already checked, or posts a SelectCityBean on EventBus and goes back. getCityInfo and
 * loadCityData form a chain: set the repository's city name, load cities, load stations, then
 * switch city through UserHelper and reset the page stack.
 */
public class SelectCityPre extends IPagePresenter<SelectCityPage> {
    /**
     * Built anew each time the city list loads; null until then.
     */
    ChangeCityAdapter changeCityAdapter;

    public SelectCityPre(SelectCityPage page) {
        super(page);
    }

    /**
     * The RecyclerView only gets its adapter later, inside the asynchronous callback.
     */
    public void initDate(RecyclerView recycleView) {
        HomeRequest.getCityList(new ResultCallback<List<CityInfo>>() {
            @Override
            public void callback(List<CityInfo> userCityBeans) {
                // Map keyed by cf_city; a later CityInfo with the same cf_city replaces the
                // earlier entry.
                Map<String, City> hotCity = new LinkedHashTreeMap<String, City>();
                for (int i = 0; i < userCityBeans.size(); i++) {
                    CityInfo bean = userCityBeans.get(i);
                    hotCity.put(bean.getCf_city(), new City(bean));
                }
                changeCityAdapter = new ChangeCityAdapter(getPage().getContext(), hotCity, new ChangeCityAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(int pos, City city) {
                        UmengConstant.umPoint(getPage().getContext(), "A011");
                        // If no city is checked yet, the clicked city counts as a different one.
                        // Picking the checked city again goes back without posting anything. Any
                        // other city is posted by name so subscribers can react before the page
                        // closes.
                        if (User.get().getCheckedCity() != null && User.get().getCheckedCity().getName().equals(city.getName())) {
                            getPage().getPageSwitcher().goBack(getPage(), null);
                        } else {
                            SelectCityBean bean = new SelectCityBean();
                            bean.setCity(city.getName());
                            EventBus.getDefault().post(bean);
                            getPage().getPageSwitcher().goBack();
                        }
                    }
                });
                recycleView.setAdapter(changeCityAdapter);
                // Operating-city details are requested only after the list is bound, and always
                // with type "0" here.
                operateOpenCity("0");
            }

            @Override
            public void onError(int code, String msg) {
                // The page may be gone when the error arrives, so it is null-checked before the
                // toast.
                if (getPage() != null && msg != null) {
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getCityInfo(City city) {
        // The repository's city name is set before loadCities so the load runs for this city.
        getPage().showProgressDialog();
        CityRepository.getInstance().setCityName(city.getName());
        CityRepository.getInstance().loadCities(new IDataSource.LoadDataCallback<List<City>>() {
            @Override
            public void onDataLoaded(List<City> data) {
                getPage().hideProgressDialog();
                // The dialog is hidden and then shown again by loadCityData, so the station step
                // has its own dialog.
                loadCityData(city);
            }

            @Override
            public void onError(int code, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadCityData(City city) {
        getPage().showProgressDialog();
        // The station task takes the city name as its only parameter.
        Task<String, List<Station>> task = new LoadStationsTask();
        task.setParams(city.getName());
        task.addTaskResultListener(new Task.TaskResultListener() {
            @Override
            public void onSuccess(BaseTask task, Object data) {
                getPage().hideProgressDialog();
                // Only after stations have loaded is the city switched. The route callback resets
                // the page stack to whichever page class UserHelper picks.
                UserHelper.switchCity(true, (CommonBasePage) getPage(), city, new UserHelper.RouteCallback() {
                    @Override
                    public void onRouteSelected(Class page) {
                        getPage().getPageSwitcher().resetPage(page);
                    }
                });
            }

            @Override
            public void onFail(BaseTask task, int errorCode, String errorMsg) {
                // The page is null-checked because the task can finish after the page is released.
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                    MToast.makeText(getPage().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.start();
    }

    /**
     * Loads the operating city details for the given type and shows them on the page.
     */
    public void operateOpenCity(String type) {
        // Without a location city this returns at once, with no request and no dialog.
        if (User.get().getLocationCity() == null) {
            return;
        }
        getPage().showProgressDialog();
        new OperateOpenCity().openCity(type, new IDataSource.LoadDataCallback<OperateCityBean>() {
            @Override
            public void onDataLoaded(OperateCityBean data) {
                getPage().hideProgressDialog();
                getPage().getViewHolder().bindOpenCity(data);
            }

            @Override
            public void onError(int code, String msg) {
                // On error the dialog is hidden if the page still exists, and a toast is shown
                // only if the page is still added and a message came back.
                if (getPage() != null) {
                    getPage().hideProgressDialog();
                }
                if (getPage() != null && getPage().isAdded()) {
                    if (msg != null) {
                        MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
