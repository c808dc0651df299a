/*
 * Declares one callback, toggle, which callers invoke with an int position.
 */
package net.sydevia.sydevia.business.common.pagestack;

public interface IMainPage {
    void toggle(int position);
}
