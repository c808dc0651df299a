/*
 * Shows a customer-service dialog built by UserHelper from the current user's call-service value;
 * if the helper returns null, nothing is shown.
 */
package net.sydevia.sydevia.business.usercenter.user_service;

import android.app.Dialog;
import android.content.Context;

import net.sydevia.sydevia.business.data.user.User;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.app.component.BasePresenter;

public class UserServicePresenter extends BasePresenter<UserServicePage> {


    public UserServicePresenter(UserServicePage page) {
        super(page);
    }

    public void showCallServiceDialog(Context context) {
        Dialog mDialog = UserHelper.showCustomerServiceDialog(context, User.get().getCallService());
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
