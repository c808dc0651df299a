/*
 * Declares an empty class with no fields or methods.
 */
package net.sydevia.sydevia.business.main.page.returncar;

public class ReturnCarBean {
}
