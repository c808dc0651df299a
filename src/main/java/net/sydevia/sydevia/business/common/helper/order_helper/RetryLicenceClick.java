/*
 * Click handler for the licence prompt that submits the order anyway: it replays the five
 * arguments stored in LicenceCheckCallback through submitOrder without a new licence check.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.view.View;

import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

class RetryLicenceClick extends ThrottledClickListener {

        final LicenceCheckCallback licenceCallback;

        RetryLicenceClick(LicenceCheckCallback licenceCallback) {
                this.licenceCallback = licenceCallback;
        }

        @Override
        public void doClick(View v) {
                licenceCallback.helper.submitOrder(licenceCallback.extra, licenceCallback.type,
                                licenceCallback.insurance, licenceCallback.value, licenceCallback.instant);
        }

}
