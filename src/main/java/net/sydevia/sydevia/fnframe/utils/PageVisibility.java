/*
 * Reports whether a page class is visible by building a new instance with its no-argument
 * constructor and asking it; any exception yields false.
 */
package net.sydevia.sydevia.fnframe.utils;

import net.sydevia.sydevia.fnframe.pagestack.core.BasePage;

public class PageVisibility {
    public static boolean isPageVisible(Class<? extends BasePage> pageClass) {
        boolean visible = false;
        try {
            BasePage page = pageClass.getConstructor().newInstance();
            visible = page.isVisible();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visible;
    }
}
