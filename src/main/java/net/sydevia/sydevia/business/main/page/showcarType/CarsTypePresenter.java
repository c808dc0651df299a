/*
 * Builds one tab per car-type category stored on the User singleton and reacts when a tab reports
 * a selection. init runs buildTabs, which creates a CarTypePageFragment per category, routes each
 * fragment's result callback to onTagSelected, and attaches the fragments to the page's view pager
 * only when no adapter is set yet. onTagSelected saves the chosen name, looks up the matching
 * category bean and passes it to CarOrderHelper.applyCarType. That call's callback leads to
 * onCarTypeConfirmed, which checks authorization before opening order creation.
 */
package net.sydevia.sydevia.business.main.page.showcarType;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.business.common.callback.ObjectCallback;
import net.sydevia.sydevia.business.common.callback.VoidCallback;
import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.business.data.car.car_type_bean.CarTypeInfoBean;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.CarOrderHelper;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.CarTypePageFragment;
import net.sydevia.sydevia.business.main.page.showcarType.SmartTabBasePage.SmartTabAdapter;

public class CarsTypePresenter extends BasePresenter<CarsTypePage> {
    /**
     * Public and static, so one array is shared by every presenter; buildTabs replaces it on each
     * call with one false entry per tab index.
     */
    public static SparseBooleanArray checkedTabs;


    public CarsTypePresenter(CarsTypePage page) {
        super(page);
    }

    /**
     * Receives the Bundle a tab fragment hands to its result callback: tagType1 carries the
     * display text of the chosen items and tagType2 the category name to look up.
     */
    private void onTagSelected(Bundle bundle) {
        String cate_name = bundle.getString("tagType1");
        if (!TextUtils.isEmpty(cate_name)) {
            // The label is removed, and the number prefix at each item's start. For example,
            // "已选：1.A,2.B" becomes "A,B", and a brand's own "1.5" stays.
            cate_name = cate_name.replace("已选：", "");
            cate_name = cate_name.replaceAll("(^|,)[123]\\.", "$1");
            User.get().setCarTypeName(cate_name);
        }
        // Runs whether or not tagType1 was present.
        User.get().setMode(1);
        CarTypeInfoBean mCarTypeInfoBean = null;
        List<CarTypeInfoBean> carTypeInfoLists = User.get().getCarTypeInfoLists();
        String cateName = bundle.getString("tagType2");
        // Takes the first bean whose cate_name equals tagType2; with tagType2 empty or no match,
        // mCarTypeInfoBean stays null and null is what applyCarType receives.
        if (!TextUtils.isEmpty(cateName)) {
            for (int i = 0; i < carTypeInfoLists.size(); i++) {
                if (cateName.equals(carTypeInfoLists.get(i).getCate_name())) {
                    mCarTypeInfoBean = carTypeInfoLists.get(i);
                    break;
                }
            }
        }

        // Order continuation happens only when applyCarType fires this callback.
        CarOrderHelper.applyCarType(mCarTypeInfoBean, new VoidCallback() {
            @Override
            public void onTrigger() {
                onCarTypeConfirmed();
            }
        });
    }


    private void buildTabs() {
        checkedTabs = new SparseBooleanArray();
        int selectIndex = 0;
        List<CarTypeInfoBean> carTypeInfoLists = User.get().getCarTypeInfoLists();
        if (carTypeInfoLists != null && carTypeInfoLists.size() > 0) {
            List<String> mTitles = new ArrayList<>();
            List<Fragment> mFragments = new ArrayList<>();
            for (int i = 0; i < carTypeInfoLists.size(); i++) {
                checkedTabs.put(i, false);
                mTitles.add(carTypeInfoLists.get(i).getCate_name());
                // With no break, the last matching category wins; with no match or an empty
                // cateName the pager opens on index 0. Example: titles A, B, C with cateName "B"
                // give selectIndex 1.
                if (!TextUtils.isEmpty(getPage().cateName) &&
                        getPage().cateName.equals(carTypeInfoLists.get(i).getCate_name())) {
                    selectIndex = i;
                }
                // Each call also overwrites the fragment class's static showAvailability with
                // allowSelect, which is the same value for every tab here.
                CarTypePageFragment fragment = CarTypePageFragment.newInstance(i, getPage().allowSelect);
                fragment.setResultCallback(new ObjectCallback() {
                    @Override
                    public void onResult(Object data) {
                        onTagSelected((Bundle) data);
                    }
                });
                mFragments.add(fragment);
            }
            // A repeated buildTabs call makes new fragments and a fresh checkedTabs but leaves an
            // already attached adapter, and the fragments it holds, in place.
            if (getPage().getViewHolder().viewPager.getAdapter() == null) {
                SmartTabAdapter pagerAdapter = new SmartTabAdapter(getPage().getChildFragmentManager(), mFragments, mTitles);
                getPage().getViewHolder().viewPager.setAdapter(pagerAdapter);
                getPage().getViewHolder().tabLayout.setViewPager(getPage().getViewHolder().viewPager);
                getPage().getViewHolder().viewPager.setCurrentItem(selectIndex);
            }

        }
    }

    private void onCarTypeConfirmed() {
        // Order creation runs only inside this callback, after UserHelper.checkAuthAndRun lets it
        // through.
        UserHelper.checkAuthAndRun(getPage(), "", new VoidCallback() {
            @Override
            public void onTrigger() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTakeCar", false);
                PageNavHelper.createOrderWithOptions(getPage(), false, false, "", null,false);
            }
        });
    }

    public void init() {
        buildTabs();
    }

}
