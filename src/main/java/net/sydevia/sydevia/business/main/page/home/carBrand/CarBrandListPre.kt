/*
 * Presenter for CarBrandListPage; the page calls init on first creation, and it does nothing.
 */
package net.sydevia.sydevia.business.main.page.home.carBrand

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter

class CarBrandListPre(page: CarBrandListPage) : IPagePresenter<CarBrandListPage>(page) {

    fun init() {

    }
}
