/*
 * Route type whose constructor and page method have empty bodies, so calling page has no effect.
 */
package net.sydevia.sydevia.fnframe.pageRoute;

public class PushRoute {
    public PushRoute() {
    }

    public void page() {
    }
}
