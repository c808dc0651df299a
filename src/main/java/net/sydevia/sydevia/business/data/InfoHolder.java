/*
 * Declares an empty public class with no fields or methods.
 */
package net.sydevia.sydevia.business.data;

public class InfoHolder {
}
