/*
 * Moves values between the page's SettingViewHolder and the DebugSettings singleton. saveSettings
 * reads each control from the binding, writes it through the setters, shows a toast and pops the
 * page off the stack. getNetUrl and getCityRadioId serve the holder's constructor when it presets
 * the controls.
 */
package net.sydevia.sydevia.debug;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.tools.AppLogger;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class DebugSettingPresenter extends BasePresenter<DebugSettingPage> {

    private DebugSettings settings;

    public DebugSettingPresenter(DebugSettingPage page) {
        super(page);
        settings = DebugSettings.getInstance();
    }

    /**
     * Maps a city radio id to a code, a name and coordinates. Any other id leaves all three null,
     * so setLocation removes the stored location. city_input_radio returns early: it sets
     * AppLogger.enabled and leaves the location untouched.
     */
    public void setCity(int checkedCityId) {
        String code = null, name = null;
        LatLng location2 = null;
        switch (checkedCityId) {
            case R.id.city_beijing_radio:
                code = "010";
                name = "北京市";
                location2 = new LatLng(39.982649, 116.365860);
                break;
            case R.id.city_comm_radio:
                code = "0872";
                name = "大理白族自治州";
                location2 = new LatLng(25.694973, 100.165937);
                break;
            case R.id.city_input_radio:
                AppLogger.enabled = true;
                return;
            default:
                break;
        }
        settings.setLocation(location2, code, name);

    }

    public void setPassPayEnabled(boolean enabled) {
        settings.setPassPayEnabled(enabled);
    }

    public void setTakePhotoEnabled(boolean enabled) {
        settings.setTakePhotoEnabled(enabled);
    }

    public void saveSettings() {

        // getApiUrl must come before saveNetUrl, because it sets the page's wapUrl that saveNetUrl
        // reads.
        String apiUrl = getPresenter3().getBinding().getApiUrl();
        saveNetUrl(apiUrl);
        int cityId = getPresenter3().getBinding().getCityId();
        setCity(cityId);
        boolean passPay = getPresenter3().getBinding().isPassPayChecked();
        setPassPayEnabled(passPay);
        boolean takePhoto = getPresenter3().getBinding().isTakePhotoChecked();
        setTakePhotoEnabled(takePhoto);

        MToast.makeTextFromString(getPresenter3().getContext(), "提交成功", Toast.LENGTH_SHORT).show();
        // Leaves the page only after every setter has committed its value.
        getPresenter3().getPageStack().goBack(getPresenter3(), null);
    }

    /**
     * Maps a stored city code back to its radio id. It returns city_default_radio when there is no
     * saved state or the code matches none of the three.
     */
    public int getCityRadioId() {
        String cityCode = "";
        int radioId = R.id.city_default_radio;
        if (settings.getSavedState() != null) {
            cityCode = settings.getSavedState().getString("city_code");
            if (cityCode.equals("0872")) {
                radioId = R.id.city_comm_radio;
            } else if (cityCode.equals("0691")) {
                radioId = R.id.city_input_radio;
            } else if (cityCode.equals("010")) {
                radioId = R.id.city_beijing_radio;
            }
        }
        return radioId;
    }

    public String getNetUrl() {
        return settings.getNetUrl();
    }

    public void saveNetUrl(String apiUrl) {
        settings.setNetUrl(apiUrl);
        // A null or empty wapUrl is passed as null, which removes the netWap key. A null apiUrl
        // likewise removes the net key.
        settings.setWapUrl(TextUtils.isEmpty(getPresenter3().wapUrl) ? null : getPresenter3().wapUrl);
    }
}
