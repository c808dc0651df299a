/*
 * Debug screen for choosing the API and web base URLs, a city and feature switches, and saving
 * them through DebugSettingPresenter into DebugSettings. SettingViewHolder presets its controls
 * from stored values when it is built. When the user saves, the presenter reads the choices back
 * from the holder. getApiUrl writes the page's wapUrl as a side effect, and saveNetUrl reads that
 * field afterwards, so getApiUrl must run first. Two further buttons clear the bitmap cache and
 * reset the user's ad time.
 */
package net.sydevia.sydevia.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.bitmap.cache.BitmapCache;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class DebugSettingPage extends BasePage<DebugSettingPresenter, DebugSettingPage.SettingViewHolder> {

    /**
     * Written by SettingViewHolder.getApiUrl together with the API URL, then read by
     * DebugSettingPresenter.saveNetUrl. It stays null until getApiUrl meets a checked id it knows.
     */
    public String wapUrl;

    @Override
    public int getLayoutId() {
        return R.layout.layout_debug_setting_page;
    }

    @Override
    public DebugSettingPresenter createPresenter() {
        return new DebugSettingPresenter(this);
    }

    @Override
    public SettingViewHolder createViewHolder(View view) {
        return new SettingViewHolder(view);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean isRecreated) {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Dispatches on the clicked view's id. An unmatched id does nothing, and every path returns
     * false.
     */
    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting_page_save:
                getPresenter2().saveSettings();
                break;
            case R.id.btn_clear_image_cache:
                BitmapCache.getInstance().clear();
                break;
            case R.id.btn_clear_advertise:
                User.get().setAdverTime(null);
                break;
        }
        return false;
    }

    /**
     * Looks up all controls once and presets them from stored settings. The getters below read the
     * live checked state at save time.
     */
    public class SettingViewHolder extends ViewDelegate.ViewHolder {
        private RadioGroup envGroup;
        private RadioButton prodRadio;
        private RadioButton devRadio;
        private RadioButton customRadio;

        private RadioGroup cityGroup;

        private TextView apiPrefixView;
        private TextView customApiInput;
        private TextView wapPrefixView;
        private TextView customWapInput;
        private CheckBox passPayBox;
        private CheckBox redPacketBox;
        private CheckBox takePhotoBox;

        public SettingViewHolder(View itemView) {
            super(itemView);
            envGroup = itemView.findViewById(R.id.net_env_radiogroup);
            prodRadio = itemView.findViewById(R.id.net_env_release);
            // These radio labels repeat the URL literals used in the comparison below and in
            // getApiUrl, so all three places must change together.
            prodRadio.setText("https://api.carshare.example");
            devRadio = itemView.findViewById(R.id.net_env_dev);
            RadioButton debugRadio = itemView.findViewById(R.id.net_env_debug);
            devRadio.setText("http://api-new.test.carshare.example:6001");
            customRadio = itemView.findViewById(R.id.net_env_custom);

            apiPrefixView = itemView.findViewById(R.id.net_custom_api_prefix);
            customApiInput = itemView.findViewById(R.id.et_net_custom_api_input);
            wapPrefixView = itemView.findViewById(R.id.net_custom_wap_prefix);
            customWapInput = itemView.findViewById(R.id.et_net_custom_wap_input);
            // A null stored URL means nothing was saved, so no environment radio is checked here.
            if (getPresenter2().getNetUrl() != null) {
                String currentApi = getPresenter2().getNetUrl();
                if (currentApi.equals("https://api.carshare.example")) {
                    prodRadio.setChecked(true);
                } else if (currentApi.equals("http://api-new.test.carshare.example:6001")) {
                    devRadio.setChecked(true);
                } else {
                    customRadio.setChecked(true);
                    customApiInput.setText(currentApi.replace(apiPrefixView.getText(), "").replace(wapPrefixView.getText(), ""));
                    // The WAP field shows the stored WAP URL as is, with no prefix stripping.
                    customWapInput.setText(DebugSettings.getInstance().getWapUrl());
                }
            }

            cityGroup = itemView.findViewById(R.id.city_radiogroup);
            // getCityRadioId falls back to city_default_radio, so some id is always passed here.
            cityGroup.check(getPresenter2().getCityRadioId());
            passPayBox = itemView.findViewById(R.id.pass_pay_check);
            passPayBox.setChecked(DebugSettings.getInstance().isPassPayEnabled());
            redPacketBox = itemView.findViewById(R.id.red_packet_check);
            redPacketBox.setChecked(DebugSettings.getInstance().isRedPacketEnabled());
            takePhotoBox = itemView.findViewById(R.id.take_photo_check);
            takePhotoBox.setChecked(DebugSettings.getInstance().isTakePhotoEnabled());
        }

        /**
         * RadioGroup returns -1 when nothing is checked. setCity then takes its default branch and
         * clears the stored location.
         */
        public int getCityId() {
            return cityGroup.getCheckedRadioButtonId();
        }

        /**
         * Maps the checked environment id to a pair of API and WAP URLs, storing the WAP URL in
         * the page's wapUrl. For an id not listed, including -1, it returns null and leaves wapUrl
         * unchanged.
         */
        public String getApiUrl() {
            String apiUrl = null;
            switch (envGroup.getCheckedRadioButtonId()) {
                case R.id.net_env_debug:
                    apiUrl = "http://api-beta.carshare.example";
                    wapUrl = "http://wap-beta.carshare.example";
                    break;
                case R.id.net_env_dev:
                    apiUrl = "http://api-new.test.carshare.example:6001";
                    wapUrl = "http://wap.test.carshare.example:6001";
                    break;
                case R.id.net_env_pre:
                    apiUrl = "http://api.pre.carshare.example:81";
                    wapUrl = "http://wap-beta.carshare.example";
                    break;
                case R.id.net_env_release:
                    apiUrl = "https://api.carshare.example";
                    wapUrl = "https://wap.carshare.example";
                    break;
                case R.id.net_env_test:
                    apiUrl = "http://api.test.carshare.example:6001";
                    wapUrl = "http://wap.test.carshare.example:6001";
                    break;
                // Custom values are taken as typed, with no prefix added back.
                case R.id.net_env_custom:
                    apiUrl = customApiInput.getText().toString();
                    wapUrl = customWapInput.getText().toString();
                    break;
            }
            return apiUrl;
        }

        public boolean isPassPayChecked() {
            return passPayBox.isChecked();
        }

        public boolean isTakePhotoChecked() {
            return takePhotoBox.isChecked();
        }
    }
}
