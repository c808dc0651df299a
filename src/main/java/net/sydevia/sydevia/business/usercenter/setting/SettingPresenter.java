/*
 * Signs the current user out and reacts to the result. On success it dismisses the confirm dialog,
 * unbinds push tags, clears the cached city preference and navigates to the initial car page if an
 * activity is still attached. On failure it dismisses the dialog and shows the returned message as
 * a toast.
 */
package net.sydevia.sydevia.business.usercenter.setting;

import android.app.Dialog;
import android.widget.Toast;

import net.sydevia.sydevia.business.PageNavigator;
import net.sydevia.sydevia.business.common.push.PushHelper;
import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.app.component.BasePresenter;
import net.sydevia.sydevia.fnframe.utils.PreferenceUtils;
import net.sydevia.sydevia.fnframe.widget.MToast;

public class SettingPresenter extends BasePresenter<SettingPage> {


    public SettingPresenter(SettingPage page) {
        super(page);
    }


    public void logout(final Dialog dialog) {
        User.get().signOut(new User.RequestListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                PushHelper.unbindAll(new String[]{"北京"});
                // Writing an empty string over "cache_city_info" means later reads of that key
                // find no cached city after logout.
                PreferenceUtils.putString(getPresenter3().getContext(), "cache_city_info", "");
                // The activity can be null once the page is detached by the time the callback
                // arrives; in that case navigation is skipped but the other cleanup steps still
                // run.
                if (getPresenter3().getActivity() != null)
                    PageNavigator.toInitCar(getPresenter3().getActivity());
            }

            @Override
            public void onFail(int code, String msg) {
                dialog.dismiss();
                MToast.makeTextFromString(getPresenter3().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
