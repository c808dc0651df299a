/*
 * Presenter for ServiceLicensePage that only hands the page reference to its base class and adds
 * no behaviour of its own.
 */
package net.sydevia.sydevia.business.usercenter.setting.serviceLicense;

import net.sydevia.sydevia.app.component.BasePresenter;

public class ServiceLicensePresenter extends BasePresenter<ServiceLicensePage> {


    public ServiceLicensePresenter(ServiceLicensePage page) {
        super(page);
    }
}
