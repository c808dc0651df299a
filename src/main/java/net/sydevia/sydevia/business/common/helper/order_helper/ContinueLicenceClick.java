/*
 * Click handler for the licence prompt built in LicenceCheckCallback: instead of submitting the
 * order, it opens the certification page from the order helper's host activity.
 */
package net.sydevia.sydevia.business.common.helper.order_helper;

import android.view.View;

import net.sydevia.sydevia.business.common.helper.PageNavHelper;
import net.sydevia.sydevia.fnframe.widget.ThrottledClickListener;

class ContinueLicenceClick extends ThrottledClickListener {

        /**
         * Holds the pending order's callback only to reach its helper's page.
         */
        final LicenceCheckCallback licenceCallback;

        ContinueLicenceClick(LicenceCheckCallback licenceCallback) {
                this.licenceCallback = licenceCallback;
        }

        @Override
        public void doClick(View v) {
                PageNavHelper.openCertificationChecked(licenceCallback.helper.page.getHostActivity(),
                                false, true);
        }

}
