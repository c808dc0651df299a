/*
 * Keeps the state behind the recommendation page and makes its network calls. bindView receives
 * the map controller, attaches a picker callback that records the resolved center address and
 * keeps the pick circle on it, and loads the chance count. submitRecommend posts that recorded
 * location with a category, and loadRecommendList fetches past recommendations for the page to
 * show. Submit and list requests call onLeave before posting and onEnter in both callbacks, and a
 * successful submit reloads the chance count, which flows back to the page through setChances.
 */
package net.sydevia.sydevia.business.main.page.recommend_point;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.MapController;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.map.MapUtils;
import net.sydevia.sydevia.business.data.bean.RecommendPointBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.impl.AMapController;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.utils.NetUploadUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPointPresenter extends BasePresenter<RecommendPointPage> {
    /**
     * Location, name and formatted address of the last successfully resolved map center; all stay
     * null until the first resolve, and submitRecommend sends whatever they hold.
     */
    private LatLng storeLocation;
    private String storeName;
    private String storeAddress;
    protected MapController mapController;
    private Circle storeCircle;
    /**
     * Chance count and its baseline from get-times; the page compares them to decide whether to
     * show the rule view.
     */
    public int remainingTimes;
    public int defaultTimes;


    public RecommendPointPresenter(RecommendPointPage page) {
        super(page);
    }

    private void createLocationPicker(LatLng location) {
        AppLogger.debug("=============createLocationPicker=============" + location);
        // Only onAddressResolved does work; the status message and center-change hooks are empty.
        mapController.getLocationPicker().attachCallback(new ScreenLocationPicker.PickerCallback() {
            @Override
            public String getStatusMessage(int status) {
                return "";
            }

            @Override
            public void onCenterChanged(LatLng centerPoint) {
            }

            @Override
            public void onAddressResolved(int status, String address, LatLng centerPoint, RegeocodeResult rawResult) {
                AppLogger.errorWithTag("location","onLocationChanged :"+centerPoint.latitude + ","+centerPoint.longitude);
                // Only status 0 counts as a resolved address; other statuses leave the stored
                // location unchanged.
                if(status == 0){
                    // While the history pager is shown the circle marks the selected record, so
                    // picker updates don't move it.
                    if(!getPresenter3().showingResults) {
                        drawStoreCircle(centerPoint);
                    }

                    AppLogger.errorWithTag("send_stationt_log", "获取送车点");
                    // The stored fields are still updated in results mode, so a later submit uses
                    // the last resolved center.
                    storeLocation = centerPoint;
                    storeName = address;
                    storeAddress = rawResult.getRegeocodeAddress().getFormatAddress();
                    getPresenter3().getBinding().setAddressTexts(address,storeAddress);

                }

            }
        });
    }

    private void loadRecommendTimes() {
        NetUploadUtils.postCached(null, "/recommend-store/get-times",
                new TypeToken<FNResponseData<Object>>() {

                }.getType(), new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object data) {
                        try {
                            // The untyped payload is turned back into JSON text with Gson so
                            // org.json can read its fields. A missing times, default_times or
                            // notes key throws JSONException, which is only printed, and the
                            // page's chance text is left as it was.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(data));
                            remainingTimes = jsonObject.getInt("times");
                            defaultTimes = jsonObject.getInt("default_times");
                            getPresenter3().getBinding().setChances(remainingTimes,jsonObject.getString("notes"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors when loading the count are ignored.
                    @Override
                    public void onError(int status, String msg) {

                    }
                });
    }

    private void showDialog(String titleStr, String msg, int imgResId, VoidCallback voidCallback) {
        DialogHelper.showAlertDialog(getPresenter3().getContext(), titleStr, msg, "", imgResId, false, voidCallback);
    }

    public void submitRecommend(String category) {
        // An empty category, which is what getSelected returns when nothing is chosen, stops the
        // submit with a toast before any request.
        if(TextUtils.isEmpty(category)){
            MToast.makeTextFromString(getPresenter3().getContext(),"请先选择标签",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        // store_location and city are left out when unknown; name and address are always put, even
        // when null.
        if (storeLocation != null) {
            paramMap.put("store_location", User.get().getStandardLocationString(storeLocation));
        }
        if (User.get().getCheckedCity() != null) {
            paramMap.put("city",User.get().getCheckedCity().getName());
        }
        paramMap.put("store_name", storeName);
        paramMap.put("store_address", storeAddress);
        if(!TextUtils.isEmpty(category)){
            paramMap.put("remark",category);
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // onLeave is called right before the post and onEnter in each callback, so the two stay
        // paired for this request.
        getPresenter3().onLeave();
        NetUploadUtils.postCached(paramMap, "/recommend-store/add-recommend",
                type, new IDataSource.LoadDataCallback<Object>() {
                    @Override
                    public void onDataLoaded(Object obj) {
                        getPresenter3().onEnter();
                        // Confirmation dialog; when its callback fires, the chance count is
                        // reloaded and pushed to the page.
                        showDialog("", "提交成功", R.drawable.dialog_icon_bg, new VoidCallback() {
                            @Override
                            public void onTrigger() {
                                loadRecommendTimes();
                            }
                        });
                    }

                    @Override
                    public void onError(int status, String msg) {
                        getPresenter3().onEnter();
                        // Status 1 shows a titled dialog without an image, status 2 a dialog with
                        // the attention icon, and any other status a short toast with the server
                        // message.
                        if (status != 1 && status != 2) {
                            MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (status == 1) {
                                showDialog("提示", msg, 0, null);
                            } else if (status == 2) {
                                showDialog("", msg, R.drawable.dialog_icon_add_attention, null);
                            }
                        }
                    }
                });
    }

    /**
     * Keeps a single radius circle: the first call creates it on the AMap, later calls only move
     * its center.
     */
    public void drawStoreCircle(LatLng center) {
        if(storeCircle == null){
            storeCircle = MapUtils.addRadiusCircle(((AMapController) mapController.getCarInfoHelper().getMap()).getAMap(),center);
        }else{
            storeCircle.setCenter(center);
        }
    }

    public void loadRecommendList() {
        getPresenter3().onLeave();
        NetUploadUtils.getCachedList(null, "/recommend-store/get-list",
                new TypeToken<FNResponseData<List<RecommendPointBean>>>() {

                }.getType(), new IDataSource.LoadDataCallback<List<RecommendPointBean>>() {
                    @Override
                    public void onDataLoaded(List<RecommendPointBean> data) {
                        getPresenter3().onEnter();
                        // Null or empty data gets a toast instead of a mode switch, which keeps
                        // showResults from reading the first item of an empty list.
                        if(data != null && data.size() > 0) {
                            getPresenter3().getBinding().showResults(data);
                        }else{
                            MToast.makeTextFromString(getPresenter3().getContext(),"您还没有推荐记录",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int status, String msg) {
                        getPresenter3().onEnter();
                        MToast.makeTextFromString(getPresenter3().getContext(),msg,Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * Must run before any other method here uses mapController. The picker callback is attached
     * only when a city is checked; without one no picked address is recorded here. The chance
     * count loads either way.
     */
    public void bindView(MapController mapController) {
        this.mapController = mapController;
        if (User.get().getCheckedCity() != null) {
            createLocationPicker(null);
        }
        loadRecommendTimes();
    }

}
