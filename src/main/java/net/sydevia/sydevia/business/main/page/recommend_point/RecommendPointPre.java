/*
 * Drives a page where the user picks a point on the map to recommend as a store location, then
 * submits it with a tag remark. init keeps the shared MapControlCenter, starts the screen location
 * picker when a city is selected, and loads the remaining recommendation count. Each successful
 * pick is stored in mLatLng, mName and mAddress, and commit later sends these fields to the
 * server. Network calls go through VolleyRequestUtils and report back through callbacks that
 * update the page's view holder, dialogs and toasts. getHistory loads the user's past
 * recommendations into the holder.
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
import net.sydevia.sydevia.business.common.MapControlCenter;
import net.sydevia.sydevia.business.common.helper.DialogHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.map.MapHelper;
import net.sydevia.sydevia.business.data.bean.RecommendPointBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.map.impl.GDMapManagerImpl;
import net.sydevia.sydevia.fnframe.map.impl.ScreenLocationPicker;
import net.sydevia.sydevia.fnframe.network.response.FNResponseData;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;
import net.sydevia.sydevia.fnframe.tools.MLog;
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPointPre extends IPagePresenter<RecommendPointPage> {
    private String mAddress;//地址
    private String mName;//位置描述
    /**
     * Highlight circle on the map. It is created on the first drawCircle call and only moved after
     * that, so this presenter draws at most one circle.
     */
    private Circle circle;
    protected MapControlCenter mMapControlCenter;
    /**
     * Filled from the get-times response. They stay 0 until that request succeeds and keep their
     * last values if parsing fails.
     */
    public int times, defaultTimes;
    /**
     * Null until the picker reports a successful location; while it is null, commit leaves out
     * store_location.
     */
    private LatLng mLatLng;//选中位置

    public RecommendPointPre(RecommendPointPage page) {
        super(page);
    }

    /**
     * Must run before drawCircle or any use of the picker, because both read mMapControlCenter.
     */
    public void init(MapControlCenter mapControlCenter) {
        mMapControlCenter = mapControlCenter;

        // Without a checked city the picker is never created, so no location can be picked and
        // commit sends no coordinates.
        if (User.get().getCheckedCity() != null) {
            createLocationPicker(null);
        }
        getTimes();
    }

    /**
     * checkPosition is only logged; the picker is created the same way whatever its value.
     */
    private void createLocationPicker(final LatLng checkPosition) {
        MLog.d("=============createLocationPicker=============" + checkPosition);

        mMapControlCenter.getLocationPicker().create(new ScreenLocationPicker.LocationPickedListener() {

            @Override
            public void onChangedStart(LatLng latLng) {
            }

            @Override
            public void onLocationChanged(int code, String name, LatLng latLng, RegeocodeResult result) {
                MLog.e("location", "onLocationChanged :" + latLng.latitude + "," + latLng.longitude);
                // Only code 0 counts as a successful pick; any other code leaves the previous
                // selection untouched.
                if (code == 0) {
                    // In history mode the selection is still stored and shown, but no circle is
                    // drawn.
                    if (!getPage().isHistory) {
                        drawCircle(latLng);
                    }
                    MLog.e("send_stationt_log", "获取送车点");
                    mLatLng = latLng;
                    mName = name;
                    // The address comes from the reverse-geocode result, while name is the
                    // picker's own description of the point.
                    mAddress = result.getRegeocodeAddress().getFormatAddress();
                    getPage().getViewHolder().update(name, mAddress);
                }
            }

            @Override
            public String getInfo(int errorCode) {
                return "";
            }

        });

    }

    public void drawCircle(LatLng latLng) {
        // The circle is created on the map taken by casting the painter's map manager to
        // GDMapManagerImpl; later calls just move its center.
        if (circle == null) {
            circle = MapHelper.drawCircleArea(((GDMapManagerImpl) mMapControlCenter.getMapPainterManager().getMapManager()).getAMap(), latLng);
        } else {
            circle.setCenter(latLng);
        }
    }

    private void getTimes() {
        VolleyRequestUtils.requestData(null, "/recommend-store/get-times", new TypeToken<FNResponseData<Object>>() {
        }.getType(), new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                try {
                    // The untyped response is turned back into JSON with Gson so its fields can be
                    // read by key. A missing key throws JSONException.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(data));
                    times = jsonObject.getInt("times");
                    defaultTimes = jsonObject.getInt("default_times");
                    getPage().getViewHolder().updateTimes(times, jsonObject.getString("notes"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the counts unchanged and shows nothing.
            @Override
            public void onError(int statusCode, String msg) {

            }
        });
    }

    public void commit(String remark) {
        // A remark (the chosen tag) is required; when it is empty a toast is shown and nothing is
        // sent.
        if (TextUtils.isEmpty(remark)) {
            MToast.makeText(getPage().getContext(), "请先选择标签", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // store_location is sent only after the picker has reported a point. store_name and
        // store_address are put even while they are still null.
        if (mLatLng != null) {
            params.put("store_location", User.get().getStandardLocationString(mLatLng));
        }
        // As in init, the checked city may be null; then no city is sent.
        if (User.get().getCheckedCity() != null) {
            params.put("city", User.get().getCheckedCity().getName());
        }
        params.put("store_name", mName);// 位置描述
        params.put("store_address", mAddress);// 详细地址
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        Type type = new TypeToken<FNResponseData<Object>>() {
        }.getType();
        // Both callbacks hide this progress dialog, so it closes on success and on failure.
        getPage().showProgressDialog();
        VolleyRequestUtils.requestData(params, "/recommend-store/add-recommend", type, new IDataSource.LoadDataCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                getPage().hideProgressDialog();
                // The remaining count is fetched again only when the success dialog's callback
                // fires.
                showDialog("", "提交成功", R.drawable.icon_pay_success, new CallBackListener() {
                    @Override
                    public void callBack() {
                        getTimes();
                    }
                });
            }

            @Override
            public void onError(int statusCode, String msg) {
                getPage().hideProgressDialog();
                // Status 1 shows a titled dialog with no icon, status 2 an untitled dialog with
                // the failure icon, and any other status a short toast with the server message.
                if (statusCode == 1 || statusCode == 2) {
                    if (statusCode == 1) {
                        showDialog("提示", msg, 0, null);
                    } else if (statusCode == 2) {
                        showDialog("", msg, R.drawable.shibaix, null);
                    }
                } else {
                    MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Every dialog this presenter shows passes empty button text and false for the same two
     * arguments.
     */
    private void showDialog(String title, String content, int icon, CallBackListener callBackListener) {
        DialogHelper.showRecommendPoint(getPage().getContext(), title, content, "", icon, false, callBackListener);
    }

    public void getHistory() {
        getPage().showProgressDialog();
        VolleyRequestUtils.requestListData(null, "/recommend-store/get-list", new TypeToken<FNResponseData<List<RecommendPointBean>>>() {
        }.getType(), new IDataSource.LoadDataCallback<List<RecommendPointBean>>() {
            @Override
            public void onDataLoaded(List<RecommendPointBean> data) {
                getPage().hideProgressDialog();
                // A null or empty list gets a toast saying there are no recommendations yet.
                // Otherwise the holder, cast to BackCarGuideHolder, renders the list.
                if (data != null && data.size() > 0) {
                    ((RecommendPointPage.BackCarGuideHolder) getPage().getViewHolder()).initHistory(data);
                } else {
                    MToast.makeText(getPage().getContext(), "您还没有推荐记录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int statusCode, String msg) {
                getPage().hideProgressDialog();
                MToast.makeText(getPage().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
