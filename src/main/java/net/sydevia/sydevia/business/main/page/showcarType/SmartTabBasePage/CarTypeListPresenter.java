/*
 * Drives the car-type list of one tab. bindPosition records the tab index, clears the adapter and
 * calls retry. retry reads that tab's entry from the user's cached car type info lists, shows its
 * prices through the page, and either fills the adapter with its brand list or switches the page
 * to the no-data state. Item taps are filtered by booking availability and by the shared
 * CarsTypePresenter.checkedTabs flags, so a selection is refused while another tab holds one.
 * notifySelected turns the selection into a CarPriceInfo stored on User and a result Bundle passed
 * to the page's resultCallback.
 */
package net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.sydevia.sydevia.business.common.listpage.BaseDataPage;
import net.sydevia.sydevia.business.common.listpage.BaseListController;
import net.sydevia.sydevia.business.data.car.bean.CarPriceInfo;
import net.sydevia.sydevia.business.data.car.bean.CarType;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.order.bean.CheckedCarInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.page.showcarType.CarTypeListAdapter;
import net.sydevia.sydevia.business.main.page.showcarType.CarsTypePresenter;
import net.sydevia.sydevia.fnframe.widget.MToast;
import net.sydevia.sydevia.fnframe.widget.pageRecyclerView.PageListRecyclerView;

public class CarTypeListPresenter extends BaseListController<CarTypePageFragment> {

    /**
     * Tab index into User's car type info lists; bindPosition sets it before retry reads it.
     */
    private int position;
    private CarTypeListAdapter adapter;
    private List<CarType> carTypes;
    /**
     * Price and category data of this tab's entry, set by loadCarTypeInfo; notifySelected reads
     * it, so it must be loaded before a selection is reported.
     */
    public CarTypeInfoBean carTypeInfo;

    public CarTypeListPresenter(CarTypePageFragment carTypePage) {
        super(carTypePage);
    }

    /**
     * Maps null or empty to "0" so Float.parseFloat in notifySelected gets a number, e.g. an empty
     * half-day price becomes 0.0f.
     */
    private String emptyToZero(String str) {
        if (TextUtils.isEmpty(str)) return "0";
        return str;
    }

    /**
     * Shows the confirm button as soon as any car type has is_show above zero; it never hides the
     * button, so an earlier visible state stays.
     */
    private void updateVisibility() {
        for (int i = 0; i < carTypes.size(); i++) {
            if (carTypes.get(i).getIs_show() > 0) {
                getPresenter3().confirmButton.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    private void loadCarTypeInfo() {
        List<CarTypeInfoBean> carTypeInfoLists = User.get().getCarTypeInfoLists();
        if (carTypeInfoLists != null && carTypeInfoLists.get(position) != null) {
            carTypeInfo = carTypeInfoLists.get(position);
            getPresenter3().showPriceInfo(carTypeInfo);

        }
    }

    @Override
    public void retry() {
        loadCarTypeInfo();
        if (User.get().getCarTypeInfoLists() != null && (User.get().getCarTypeInfoLists() == null || User.get().getCarTypeInfoLists().get(position) != null)) {
            carTypes = User.get().getCarTypeInfoLists().get(position).getCar_brand_list();
            if (carTypes != null && carTypes.size() > 0) {
                // The footer appears only on the first tab, in availability mode, when its first
                // car type has is_show 0.
                if (getPresenter3().showAvailability && position == 0 && carTypes.get(0).getIs_show() == 0) {
                    getPresenter3().footerText.setVisibility(View.VISIBLE);
                }
                updateVisibility();
                adapter.setData(carTypes);
            } else {
                getPresenter3().setState(BaseDataPage.PageState.nodata);
            }
        }
    }

    public void bindPosition(int position) {
        // The adapter is cached and cleared before retry, because retry calls setData on this
        // field; position must also be set first for retry's lookups.
        adapter = getPresenter3().getAdapter();
        adapter.clearData();

        this.position = position;
        retry();
        getPresenter3().getAdapter().setOnItemClickListener(new PageListRecyclerView.OnItemClickListener<CarType>() {
            @Override
            public void onItemClick(int position, CarType item) {
                // In availability mode a car type with is_show 0 cannot be picked, and a toast
                // says it is booked out for the chosen period.
                if (getPresenter3().showAvailability && carTypes.get(position).getIs_show() == 0) {
                    MToast.makeTextFromString(getPresenter3().getContext(), "当前选择时间段，该车型已预订完!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // selection is only allowed while no other tab has a checked car type
                boolean flag = true;
                // Example: with checkedTabs [false, true, false], a tap on tab 0 is refused
                // because tab 1 holds a selection, while taps on tab 1 itself still toggle.
                for (int i = 0; i < CarsTypePresenter.checkedTabs.size(); i++) {
                    if (i != getPresenter3().position && CarsTypePresenter.checkedTabs.get(i)) {
                        flag = false;
                        break;
                    }
                }

                if (flag) {
                    getPresenter3().getAdapter().toggleSelection(position);
                } else {
                    MToast.makeTextFromString(getPresenter3().getContext(), "只能选择同一种车型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Expects at least one selected car type, since the first one's active info goes into the
     * price; the checked car info uses the page's position and is set only when that index exists
     * in the list.
     */
    public void notifySelected(List<CarType> selectedCarTypes) {
        if (User.get().getCarTypeInfoLists() != null && User.get().getCarTypeInfoLists().size() > getPresenter3().position) {
            User.get().setCheckedCarInfoBean(new CheckedCarInfoBean(User.get().getCarTypeInfoLists().get(getPresenter3().position), true));
        }
        User.get().setCarTypePrice(new CarPriceInfo(
                carTypeInfo.getDay_price(),
                carTypeInfo.getPower_off_price() + "",
                "",
                selectedCarTypes.get(0).getActive_info(),
                Float.parseFloat(emptyToZero(carTypeInfo.getHalf_day_price())),  // 半日价格
                carTypeInfo.getAll_day_price(),  // 全天价格
                carTypeInfo.getPrice_per_km(), // 每公里价格
                carTypeInfo.getPower_on_price(),
                carTypeInfo.getNight_power_off_price(),
                carTypeInfo.getPrice_type()  // 计价规则类型
        ));
        // Builds a numbered label, e.g. brands A and B give "已选：1.A,2.B," and the substring below
        // drops the last comma.
        String tagType1 = "已选：";
        for (int i = 0; i < selectedCarTypes.size(); i++) {
            tagType1 += (i + 1) + "." + selectedCarTypes.get(i).getCar_brand() + ",";
        }
        Bundle result = new Bundle();
        result.putString("tagType1", tagType1.substring(0, tagType1.length() - 1));
        result.putString("tagType2", carTypeInfo.getCate_name());
        // selectIndex reports this presenter's tab index to the caller.
        result.putInt("selectIndex", position);
        getPresenter3().resultCallback.onResult(result);
    }

}
