/*
 * Callback interface whose implementers receive a single int through update.
 */
package net.sydevia.sydevia.business.main.page.routecar1.showcar.nocarNotify;

public interface NoCarObsever {

    public void update(int NoCarList);
}
