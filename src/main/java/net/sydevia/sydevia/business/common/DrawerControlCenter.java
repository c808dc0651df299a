/*
 * Contract for enabling, locking and opening the app's side drawer.
 */
package net.sydevia.sydevia.business.common;

public interface DrawerControlCenter {
    void setDrawerEnabled(boolean enabled);
    void openDrawer();
}
