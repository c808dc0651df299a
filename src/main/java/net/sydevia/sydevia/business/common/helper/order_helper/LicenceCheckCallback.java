/*
 * Receives the result of the licence-expiry check that OrderCreateHelper.checkLicence starts, and
 * decides whether the order goes out at once. The constructor keeps the original submitOrder
 * arguments. When the server returns a message, the order can still be submitted later from the
 * dialog through RetryLicenceClick, while ContinueLicenceClick leads to certification.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.text.TextUtils;
import android.widget.Toast;

import net.sydevia.sydevia.business.data.bean.LicenceExpireBean;
import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.main.common.UserHelper;
import net.sydevia.sydevia.fnframe.widget.MToast;

class LicenceCheckCallback implements IDataSource.LoadDataCallback<LicenceExpireBean> {

        final OrderCreateHelper helper;
        final String extra;
        final int type;
        final String insurance;
        final int value;
        final boolean instant;

        LicenceCheckCallback(OrderCreateHelper helper, String extra, int type, String insurance, int value, boolean instant) {
                this.helper = helper;
                this.extra = extra;
                this.type = type;
                this.insurance = insurance;
                this.value = value;
                this.instant = instant;
        }

        @Override
        public void onDataLoaded(LicenceExpireBean data) {
                // A null or empty message means there is no licence warning, so the stored
                // arguments go straight to submitOrder.
                if (TextUtils.isEmpty(data.getMessage())) {
                        helper.submitOrder(extra, type, insurance, value, instant);
                } else {
                        UserHelper.showOptionalDialog(helper.page.getContext(),
                                        "跳过", "去认证", "认证提示", data.getMessage(), true,
                                        new ContinueLicenceClick(this),
                                        new RetryLicenceClick(this));
                }
        }

        @Override
        public void onError(int errorCode, String msg) {
                // When the check fails, the error text is shown as a toast and no order is
                // submitted.
                MToast.makeTextFromString(helper.page.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

}
