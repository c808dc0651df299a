/*
 * Builds the car-type screen: one tab per category in the user's stored category list, each
 * holding a CarTypePageFragment, and opens the tab whose name matches the page's cateName. A
 * fragment's result Bundle comes back through checkOrder. checkOrder turns the selection text into
 * a plain brand list, looks up the chosen category and records it through CarHelper. It then goes
 * on to the confirm-order page once the user status check calls back. MARK_CAR is static and is
 * read by the fragment presenters, so it is shared across every tab.
 */
package net.sydevia.sydevia.business.main.page.showcarType;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.business.common.helper.PageSwitchHelper;
import net.sydevia.sydevia.business.common.impl.CallBackListener;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.CarTypePageFragment;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter;

public class CarTypePresenter extends IPagePresenter<CarsTypePage> {
    public CarTypePresenter(CarsTypePage page) {
        super(page);
    }

    /**
     * One entry per category index. The fragment presenters read it to stop a car from being
     * picked while another index is marked true.
     */
    public static SparseBooleanArray MARK_CAR;

    public void init() {
        getDataNew();
    }


    private void getDataNew() {
        // Made anew on each load, so no mark from an earlier screen carries over.
        MARK_CAR = new SparseBooleanArray();
        List<CarTypeInfoBean> carTypeInfoBeans = User.get().getCarTypeInfoLists();
        // A null or empty list builds no tabs and leaves the pager untouched.
        if (carTypeInfoBeans != null && carTypeInfoBeans.size() > 0) {
            List<String> title = new ArrayList<>();
            List<Fragment> pageFragments = new ArrayList<>();
            // Stays 0 when cateName is empty or matches no category, so the first tab opens.
            int position = 0;
            for (int i = 0; i < carTypeInfoBeans.size(); i++) {
                MARK_CAR.put(i, false);
                title.add(carTypeInfoBeans.get(i).getCate_name());
                if ((!TextUtils.isEmpty(getPage().cateName)) && getPage().cateName.equals(carTypeInfoBeans.get(i).getCate_name())) {
                    position = i;
                }
                CarTypePageFragment carTypePageFragment = CarTypePageFragment.newInstance(i, getPage().allowSelect);
                carTypePageFragment.setResultCallback(new ObjectCallback() {
                    @Override
                    public void onResult(Object object) {
                        checkOrder((Bundle) object);
                    }
                });
                pageFragments.add(carTypePageFragment);
            }
            // The adapter is set only once. If the pager already has one, the fragments built
            // above are dropped and the current item is not moved.
            if (getPage().getViewHolder().viewPager.getAdapter() == null) {
                SmartTabAdapter pageAdapter = new SmartTabAdapter(getPage().getActivity().getSupportFragmentManager(), pageFragments, title);
                getPage().getViewHolder().viewPager.setAdapter(pageAdapter);
                getPage().getViewHolder().tabLayout.setViewPager(getPage().getViewHolder().viewPager);
                getPage().getViewHolder().viewPager.setCurrentItem(position);
            }
        }

    }

    private void checkOrder(Bundle bundle) {
        String value1 = bundle.getString("tagType1");
        if (!TextUtils.isEmpty(value1)) {
            // Strips the prefix that saveSelectInfo adds to tagType1.
            String value = value1.replace("已选：", "");
            // Removes a single-digit "1." to "3." numbering at the start or after a comma. For
            // example, "1.A,2.B" becomes "A,B". A fourth entry would keep its "4.", because only
            // the digits 1 to 3 match.
            value = value.replaceAll("(^|,)[123]\\.", "$1");
            User.get().setCarTypeName(value);
        }
        User.get().setMode(1);
        List<CarTypeInfoBean> carTypeInfoBeans = User.get().getCarTypeInfoLists();
        CarTypeInfoBean carTypeInfoBean = null;
        String value2 = bundle.getString("tagType2");
        // carTypeInfoBean stays null when tagType2 is empty or matches no category name.
        if (!TextUtils.isEmpty(value2)) {
            for (int i = 0; i < carTypeInfoBeans.size(); i++) {
                if (value2.equals(carTypeInfoBeans.get(i).getCate_name())) {
                    carTypeInfoBean = carTypeInfoBeans.get(i);
                    break;
                }
            }
        }
        CarHelper.setSelectCarType(carTypeInfoBean, new CallBackListener() {
            @Override
            public void callBack() {
                jumpCheckOrder();
            }
        });
    }

    private void jumpCheckOrder() {
        // The confirm-order page is opened only inside this callback, so nothing moves on until
        // checkUserStatus answers.
        UserHelper.checkUserStatus(getPage(), "", new CallBackListener() {
            @Override
            public void callBack() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTakeCar", false);
                PageSwitchHelper.goConfirmOrderPageNew(getPage(), false, false, "", null, false);
            }
        });
    }
}
