/*
 * Presenter bound to ShowDamagePicPage through IPagePresenter; the page makes its own requests.
 */
package net.sydevia.sydevia.business.main.page.condition.show

import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter

class ShowDamagePicPre(page: ShowDamagePicPage) : IPagePresenter<ShowDamagePicPage>(page) {


    fun getCarDamage() {}



}
