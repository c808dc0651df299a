/*
 * Drives a single category tab. init stores the tab index and loads that category's cars from the
 * user's stored list into the page adapter. Loading also shows the category price and reveals the
 * confirm button if any car is available. Item clicks toggle a selection, unless the car is marked
 * unavailable or CarTypePresenter.MARK_CAR shows a pick under another index. saveSelectInfo writes
 * the checked category and its prices to User and passes a Bundle of tagType1, tagType2 and
 * selectIndex to the page's resultCallback.
 */
package net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseDataPresenter;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.showcarType.CarTypeListAdapter;
import net.sydevia.sydevia.business.main.page.showcarType.CarTypePresenter;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class CarTypePageFragmentPresneter extends BaseDataPresenter<CarTypePageFragment> {
    private CarTypeListAdapter mMessageAdapter;
    private int position;
    private List<CarType> carTypeBeanList;
    /**
     * Set by showInfo during loadData. saveSelectInfo depends on it, so loadData must run first.
     */
    public CarTypeInfoBean carTypeBean;

    public CarTypePageFragmentPresneter(CarTypePageFragment page) {

        super(page);
    }

    public void init(int position) {
        mMessageAdapter = getPage().getAdapter();
        mMessageAdapter.clearData();
        this.position = position;
        loadData();
        getPage().getAdapter().setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<CarType>() {
            @Override
            public void onItemClick(int position, CarType data) {
                //从订单界面跳入且该车型不可选时，提示已预订完
                if (CarTypePageFragment.showAvailability && carTypeBeanList.get(position).getIs_show() == 0) {
                    MToast.makeText(getPage().getContext(),
                            "当前选择时间段，该车型已预订完!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    //其他分类中已有选中车型时，不允许再选，弹窗提示
                    boolean flagCheck = true;
                    // Selection is allowed only when no index other than this page's own position
                    // is marked in MARK_CAR.
                    for (int i = 0; i < CarTypePresenter.MARK_CAR.size(); i++) {
                        if (i != getPage().position && CarTypePresenter.MARK_CAR.get(i)) {
                            flagCheck = false;
                            break;
                        }
                    }
                    if (flagCheck) {
                        getPage().getAdapter().toggleSelection(position);
                    } else {
                        MToast.makeText(getPage().getContext(),
                                "只能选择同一种车型", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        showInfo();
        // showInfo has already returned early on a null list; this check stops the list load as
        // well.
        if (User.get().getCarTypeInfoLists() == null) {
            return;
        }
        // In effect, this only requires the category at this tab's index to be non-null.
        if (User.get().getCarTypeInfoLists() != null && (User.get().getCarTypeInfoLists() == null || User.get().getCarTypeInfoLists().get(position) != null)) {
            carTypeBeanList = User.get().getCarTypeInfoLists().get(position).getCar_brand_list();
            if (carTypeBeanList != null && carTypeBeanList.size() > 0) {
                //来自于订单页，第一个车型不能被选择的时候
                if (getPage().showAvailability && position == 0 && carTypeBeanList.get(0).getIs_show() == 0) {
                    getPage().footerText.setVisibility(View.VISIBLE);
                }
                // The confirm button only ever becomes visible here, before the items are added;
                // nothing here hides it again.
                initCommitShow();
                mMessageAdapter.addItems(carTypeBeanList);
            } else {
                getPage().changeState(BaseDataPage.PageState.nodata);
            }
        }
    }

    public void saveSelectInfo(List<CarType> selectCarTypeBeans) {
        // Guards against a tab index beyond the stored list before recording the checked category.
        if (User.get().getCarTypeInfoLists()!=null && User.get().getCarTypeInfoLists().size() > getPage().position) {
            User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(User.get().getCarTypeInfoLists().get(getPage().position), true));
        }
        // Needs at least one selected car for get(0). An empty half-day price parses as 0 through
        // checkNullString, while a non-numeric one makes parseFloat throw NumberFormatException.
        User.get().setCarTypePrice(new CarPriceInfo(carTypeBean.getDay_price(),
                carTypeBean.getPower_off_price() + "",
                "",
                selectCarTypeBeans.get(0).getActive_info(),
                Float.parseFloat(checkNullString(carTypeBean.getHalf_day_price())),
                carTypeBean.getAll_day_price(), carTypeBean.getPrice_per_km(), carTypeBean.getPower_on_price(), carTypeBean.getNight_power_off_price(), carTypeBean.getPrice_type()));

        // For brands A and B, the loop builds "已选：1.A,2.B,". The substring then drops the trailing
        // comma, the form that CarTypePresenter.checkOrder strips back to "A,B".
        String carBrand = "已选：";
        for (int i = 0; i < selectCarTypeBeans.size(); i++) {
            carBrand += (i + 1 + "." + selectCarTypeBeans.get(i).getCar_brand() + ",");
        }
        Bundle bundle = new Bundle();
        bundle.putString("tagType1", carBrand.substring(0, carBrand.length() - 1));
        bundle.putString("tagType2", carTypeBean.getCate_name());
        // Uses this presenter's position field, as stored by init.
        bundle.putInt("selectIndex", position);
        getPage().resultCallback.onResult(bundle);
    }

    private String checkNullString(String value) {
        // Maps null or empty to "0" so that parseFloat always gets a number string for a missing
        // price.
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private void showInfo() {
        List<CarTypeInfoBean> carTypeBeans = User.get().getCarTypeInfoLists();
        if (carTypeBeans == null) {
            return;
        }
        if (carTypeBeans != null && carTypeBeans.get(position) != null) {
            carTypeBean = carTypeBeans.get(position);
            getPage().showPriceInfo(carTypeBean);
        }
    }


    public enum LoadType {
        IDLE, LOAD_FIRST, REFRESH, LOAD_MORE
    }

    private void initCommitShow() {
        for (int i = 0; i < carTypeBeanList.size(); i++) {
            // Stops at the first car with is_show above 0, because one available car is enough to
            // show the button.
            if (carTypeBeanList.get(i).getIs_show() > 0) {
                getPage().confirmButton.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
