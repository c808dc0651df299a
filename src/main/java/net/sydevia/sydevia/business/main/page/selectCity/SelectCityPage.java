/*
 * Lets the user pick a city from a server-supplied list and, when the device's located city is not
 * an operated one, ask for that city to be opened. SelectCityPage builds SelectCityPresenter and
 * SelectCityHolder. onCreate2 fills the located-city row from User, then hands the holder's
 * RecyclerView to the presenter, which loads the list and after that the open-city status. A tap
 * on the open-city button goes back to the presenter, and each status reply is drawn by
 * bindOpenCity on the holder.
 */
package net.sydevia.sydevia.business.main.page.selectCity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.OperateCityBean;
import net.sydevia.sydevia.business.data.request.HomeRequest;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.SpannableUtils;

public class SelectCityPage extends CommonBasePage<SelectCityPresenter, SelectCityPage.SelectCityHolder> {
    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.select_city_title));
        // Only the presence of the "from_init" key counts, not its value; when the key is there,
        // no default back button is added.
        if (getArguments() == null || !getArguments().containsKey("from_init")) {
            titleBar.addDefaultBackButton(this);
        }
    }

    @Override
    public SelectCityPresenter createPresenter() {
        return new SelectCityPresenter(this);
    }

    @Override
    public SelectCityHolder createViewHolder(View rootView) {
        return new SelectCityHolder(rootView);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState, boolean reload) {
        // On reload the method returns at once, so neither the located-city row nor the list
        // request runs again.
        if (reload) {
            return;
        }
        if (User.get().getLocationCity() != null) {
            getBinding().setLocationCity(User.get().getLocationCity().getName());
            // The open-city tip and button are made visible only when the located city is not in
            // the operated set and also has a non-empty name; otherwise they keep the visibility
            // the layout gives them.
            if (!HomeRequest.checkOperateCity(User.get().getLocationCity().getName())) {
                if (!TextUtils.isEmpty(User.get().getLocationCity().getName())){
                    getBinding().setOpenCityVisible(true);
                }
            }
        } else {
            getBinding().setLocationCity(null);
        }
        // The list is requested even with no located city; in that case the presenter skips the
        // open-city status request.
        presenter().loadCityList(getBinding().cityList);

    }

    @Override
    public boolean doClick(View v) {
        if (v.getId() == R.id.tv_open_city) {
            // Sends status "1", where the first request after the list loaded sent "0"; both
            // replies are drawn by bindOpenCity.
            presenter().loadOpenCity("1");
        }
        return false;
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_select_city;
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
    }

    public class SelectCityHolder extends ViewDelegate.ViewHolder {
        private TextView locationCityText;
        private TextView locationHintText;
        private TextView tipText;
        private TextView openCityButton;
        private RecyclerView cityList;

        public SelectCityHolder(View rootView) {
            super(rootView);
            locationCityText = rootView.findViewById(R.id.tv_location_city);
            locationHintText = rootView.findViewById(R.id.tv_location_city_hint);
            tipText = rootView.findViewById(R.id.tv_tip);
            openCityButton = rootView.findViewById(R.id.tv_open_city);
            cityList = rootView.findViewById(R.id.city_list);
            cityList.setLayoutManager(new LinearLayoutManager(SelectCityPage.this.getContext()));
        }

        /**
         * A null or empty name hides the name view and puts the no-location text in the hint; any
         * other name is shown together with the located-city hint.
         */
        public void setLocationCity(String cityName) {
            if (!TextUtils.isEmpty(cityName)) {
                locationCityText.setVisibility(View.VISIBLE);
                locationCityText.setText(cityName);
                locationHintText.setText("（定位城市）");
            } else {
                locationCityText.setVisibility(View.GONE);
                locationHintText.setText("无定位城市");
            }
        }

        public void setOpenCityVisible(boolean visible) {
            if (visible) {
                tipText.setVisibility(View.VISIBLE);
                openCityButton.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
                openCityButton.setVisibility(View.GONE);
            }
        }

        /**
         * A null bean leaves the button unchanged. Status 0 gives the first label and keeps the
         * button clickable; any other status gives the second label and stops the button taking
         * clicks. The label is sized 14 and ends with a line break, so the bean's title follows on
         * its own line as plain text.
         */
        public void bindOpenCity(OperateCityBean operateCityBean) {
            if (operateCityBean != null) {
                String text = operateCityBean.getStatus() == 0 ? "申请开通" : "已申请";
                openCityButton.setClickable(operateCityBean.getStatus() == 0);
                CharSequence cs = SpannableUtils.plain(SpannableUtils.absoluteSize(14, text + "\n"), operateCityBean.getTitle());
                openCityButton.setText(cs);
            }
        }
    }
}
