/*
 * Shows the city-choice page with the user's located city at the top and the server's city list
 * below it, and hands all loading and selection work to ChangeCityPresenter. On first creation,
 * onCreate2 fills the located-city header, decides whether to show the open-city prompt, and asks
 * the presenter to load the list into PageViews.cityList. The presenter later calls back into
 * PageViews.showOpenCityStatus. doClick handles the open-city button and taps on the located city.
 * The locationAvailable flag is written by PageViews.setLocationCity and read in doClick, so
 * setLocationCity must run before those clicks are meaningful.
 */
package net.sydevia.sydevia.business.main.page.changecity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class ChangeCityPage extends CommonBasePage<ChangeCityPresenter, ChangeCityPage.PageViews> {

    /**
     * It is true only after setLocationCity received a non-empty name. Until then, tapping the
     * located city only shows a toast.
     */
    private boolean locationAvailable = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_change_city_page;
    }

    @Override
    public ChangeCityPresenter createPresenter() {
        return new ChangeCityPresenter(this);
    }

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        titleBar.setTitle(getResources().getString(R.string.title_choose_city));
        // A "from_init" argument key hides the back button, so the page cannot be left without
        // picking a city. With no arguments at all, the button is added.
        if (getArguments() == null || !getArguments().containsKey("from_init")) {
            titleBar.addDefaultBackButton(this);
        }
    }

    @Override
    public PageViews createViewHolder(View rootView) {
        return new PageViews(rootView);
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onCreate2(Bundle savedState, boolean isRecreated) {
        // The header and list load are skipped on recreation, so a recreated page does not start a
        // second list request.
        if (!isRecreated) {
            if (User.get().getLocationCity() != null) {
                getBinding().setLocationCity(User.get().getLocationCity().getName());
                // The open-city hint and button appear only when a non-empty located name fails
                // HomeRequest.checkOperateCity. A null located city sets the header to the "no
                // located city" state instead.
                if (!HomeRequest.checkOperateCity(User.get().getLocationCity().getName()) && !TextUtils.isEmpty(User.get().getLocationCity().getName())) {
                    getBinding().setOpenCityVisible(true);
                }
            } else {
                getBinding().setLocationCity(null);
            }

            getPresenter2().initCityList(getBinding().cityList);

        }
    }

    @Override
    public boolean doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open_city:
                // This passes "1", whereas the presenter's automatic load after the list arrives
                // passes "0"; the result updates the same button text.
                getPresenter2().loadOperateCity("1");
                break;
            case R.id.tv_chose_location_city:
                if (locationAvailable) {
                    // presenter.locationCity is set only once the city list has loaded and
                    // contains the located name. If the list has not arrived or lacks that name,
                    // the page goes back with the isClickLocationCity flag for the previous page
                    // to handle.
                    if (getPresenter2().locationCity != null) {
                        getPresenter2().selectCity(getPresenter2().locationCity);
                    } else {
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("isClickLocationCity", true);
                        getPageStack().goBack(this, mBundle);
                    }

                } else {
                    Toast.makeText(attachedContext, "未获取到位置信息", Toast.LENGTH_SHORT).show();
                }
                break;


        }
        // Every handled or unhandled click returns false.
        return false;
    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    public class PageViews extends ViewDelegate.ViewHolder {
        private TextView locationCityText;
        private RecyclerView cityList;
        private TextView locationHint;
        private TextView openCityHint;
        private TextView openCityButton;

        public PageViews(View rootView) {
            super(rootView);
            locationCityText = (TextView) rootView.findViewById(R.id.tv_location_city);
            locationHint = (TextView) rootView.findViewById(R.id.tv_location_city_hint);
            openCityHint = (TextView) rootView.findViewById(R.id.tv_need_open_city);
            openCityButton = (TextView) rootView.findViewById(R.id.tv_open_city);
            cityList = (RecyclerView) rootView.findViewById(R.id.rv_cities);
            cityList.setLayoutManager(new LinearLayoutManager(ChangeCityPage.this.getContext()));
        }

        /**
         * An empty or null name counts as no location. This hides the city text and clears
         * locationAvailable, so the page state and the header always change together.
         */
        public void setLocationCity(String city) {
            if (!TextUtils.isEmpty(city)) {
                locationAvailable = true;
                locationCityText.setVisibility(View.VISIBLE);
                locationCityText.setText(city);
                locationHint.setText("（定位城市）");
            } else {
                locationAvailable = false;
                locationCityText.setVisibility(View.GONE);
                locationHint.setText("无定位城市");
            }
        }

        public void setOpenCityVisible(boolean visiable) {
            if (visiable) {
                openCityHint.setVisibility(View.VISIBLE);
                openCityButton.setVisibility(View.VISIBLE);
            } else {
                openCityHint.setVisibility(View.GONE);
                openCityButton.setVisibility(View.GONE);
            }
        }

        public void showOpenCityStatus(OperateCityBean operateCityBean) {
            if (operateCityBean != null) {
                // Status 0 means the button offers to apply and stays clickable; any other status
                // shows the applied text and disables clicks. The button text is a size-14 first
                // line followed by the bean's title, and a null bean leaves the button unchanged.
                String btnText = operateCityBean.getStatus() == 0 ? "申请开通" : "已申请";
                openCityButton.setClickable(operateCityBean.getStatus() == 0);
                CharSequence openCityInfo = SpannableUtils.plain(SpannableUtils.absoluteSize(14, (btnText + "\n")), operateCityBean.getTitle());
                openCityButton.setText(openCityInfo);
            }
        }
    }
}
