/*
 * Hosts two CertificationFragment instances in a pager that cannot be swiped and whose tabs are
 * hidden, so the "isIDCard" argument alone decides which one the user sees. Index 0 is created
 * with "id_license" true and index 1 with false. The page listens on EventBus from creation or
 * start until pause. Any message whose tag2 is "success" finishes the activity, and any message
 * with tag1 above zero is handed to the presenter.
 */
package net.sydevia.sydevia.business.usercenter.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.R;
import net.sydevia.sydevia.app.component.ViewDelegate;
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage;
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.widget.MyViewPager;

public class CertificationPageNew extends CommonBasePage<CertificationPageNewPresenter, ViewDelegate.ViewHolder> {
    //身份是否是身份证
    private boolean isIDCard = true;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    /**
     * Stored by initTitleBar, and onCreate2 relies on it already being set when it retitles the
     * page.
     */
    private FNTitleBar titleBar;
    private List<CertificationFragment> fragments = new ArrayList<>();
    /**
     * The order matches the fragments list, because getPageTitle indexes both by the same
     * position.
     */
    private String[] tabTitles = {"身份认证", "驾驶证"};

    @Override
    protected void initTitleBar(FNTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.addDefaultBackButton(this);
        titleBar.setTitle("身份认证");
    }

    @Override
    public CertificationPageNewPresenter createPresenter() {
        return new CertificationPageNewPresenter(this);
    }

    @Override
    public void onStart2() {
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public boolean doClick(View v) {
        return false;
    }


    @Override
    public ViewDelegate.ViewHolder createViewHolder(View rootView) {
        // The page uses no view holder; onCreate2 looks up its views from getView().
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification_birthdate_card;
    }

    @Override
    public void onCreate2(@Nullable Bundle savedInstanceState, boolean hasCreated) {
        // Runs only on first creation, so the fragments are not added to the list a second time.
        if (!hasCreated) {
            if (getArguments() != null) {
                isIDCard = getArguments().getBoolean("isIDCard", true);
            }
            tabLayout = getView().findViewById(R.id.tablayout);
            tabLayout.setVisibility(View.GONE);
            if (!isIDCard) {
                titleBar.setTitle("驾驶证认证");
            }
            viewPager = getView().findViewById(R.id.viewpager);
            viewPager.setCanScroll(false);
            setupPager();
            // Registration happens here and again in onStart2, so events arrive after creation and
            // after each restart that follows onPause2's unregistration.
            EventBusHelper.registerIfNotRegistered(this);
        }
    }


    private void setupPager() {
        fragments.add(createFragment(true));
        fragments.add(createFragment(false));
        // A limit of 2 keeps both pages created, so the hidden fragment is not torn down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int potion) {
                return fragments.get(potion);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Shows page 1 (licence mode) when isIDCard is false, otherwise page 0 (ID mode).
        if (!isIDCard) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private CertificationFragment createFragment(boolean isLicense) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("id_license", isLicense);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause2() {
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onDestroy2() {

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        // CertificationFragment.markSubmitted posts a message built from "success"; receiving it
        // closes the hosting activity.
        if (baseEventMsg != null && "success".equals(baseEventMsg.getTag2())) {
            if (User.get().getLocalUserState() == 1 || User.get().getLocalUserState() == 3) {
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
        // Checked separately from the success branch, so a single message can trigger both.
        if (baseEventMsg != null && baseEventMsg.getTag1() > 0) {
            getPresenter2().handleEvent(baseEventMsg);
        }
    }
}
