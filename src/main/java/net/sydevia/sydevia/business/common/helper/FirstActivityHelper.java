/*
 * Binds a screen's floating icons to the current user's local info: each bind sets the icon's
 * visibility and image and wires a tap that opens a page. Binding the deposit icon also registers
 * this helper with EventBus and, at most once, adds a lifecycle callback that unregisters it when
 * the activity is destroyed. A TAG_REFRESH_FIRST_ACT event undoes all of this. It unregisters the
 * helper, hides each bound icon, removes the lifecycle callback and drops the activity, leaving
 * the activity reference null afterwards.
 */
package net.sydevia.sydevia.business.common.helper;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import net.sydevia.sydevia.business.common.web.WebPageUtils;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.fnframe.pagestack.core.BaseActivity;
import net.sydevia.sydevia.fnframe.tools.EventBusHelper;
import net.sydevia.sydevia.fnframe.tools.ImageLoaderHelper;
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant;

public class FirstActivityHelper {
    private BaseActivity activity;
    private ImageView incantationIcon;
    private ImageView depositIcon;
    private ImageView homeIcon;
    private Application.ActivityLifecycleCallbacks destroyWatcher;

    public FirstActivityHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void bindIncantationIcon(ImageView incantationIcon) {
        this.incantationIcon = incantationIcon;
        // An empty incantation list string hides the icon and attaches no click listener. A
        // non-empty one is both the image source and the reason to show the icon.
        String incatationHomeList = User.get().getUserInfoLocal().getIncatationHomeList();
        incantationIcon.setVisibility(TextUtils.isEmpty(incatationHomeList) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(incatationHomeList)) {
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(activity, incantationIcon, incatationHomeList);
            incantationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageUtils.inviteFriends(activity);
                }
            });
        }
    }

    // 绑定首次充值浮标
    public void bindDepositIcon(ImageView depositIcon) {
        this.depositIcon = depositIcon;
        // The helper subscribes to events only when a first-deposit entry exists. With none, the
        // icon is hidden and nothing is registered, so binding only the incantation icon never
        // receives the refresh event.
        if (User.get().getUserInfoLocal().getFirstDeposit() != null) {
            depositIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.loadImageWithDefaultPlaceholder(activity, depositIcon, User.get().getUserInfoLocal().getFirstDeposit().getCenter_active_icon());
            EventBusHelper.registerIfNotRegistered(this);
            watchDestroy();
            depositIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavHelper.openTopUp(activity.getCurrentPage());
                }
            });
        } else {
            depositIcon.setVisibility(View.GONE);
        }
    }

    private void watchDestroy() {
        // Guards against adding a second lifecycle callback when bindDepositIcon runs more than
        // once.
        if (destroyWatcher == null) {
            destroyWatcher = EventBusHelper.unregisterOnDestroy(activity, this);
        }
    }

    // 收到该消息后注销事件并隐藏所有浮标
    @Keep
    public void onEventMainThread(BaseEventMsg baseEventMsg) {
        // Any other tag is ignored and leaves the icons and the registration as they were.
        switch (baseEventMsg.getTag1()) {
            case FNPageConstant.TAG_REFRESH_FIRST_ACT:
                EventBusHelper.unregisterIfRegistered(this);
                if (depositIcon != null) {
                    depositIcon.setVisibility(View.GONE);
                    depositIcon = null;
                }
                if (homeIcon != null) {
                    homeIcon.setVisibility(View.GONE);
                    homeIcon = null;
                }
                if (incantationIcon != null) {
                    incantationIcon.setVisibility(View.GONE);
                    incantationIcon = null;
                }
                // Also takes the application-level lifecycle callback off, since the
                // unregistration it was waiting to do has already happened above. The activity
                // check comes first because activity is cleared on the next line.
                if (destroyWatcher != null && activity != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(destroyWatcher);
                    destroyWatcher = null;
                }
                activity = null;
                break;
        }
    }
}
