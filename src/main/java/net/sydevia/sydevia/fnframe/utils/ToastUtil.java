/*
 * Declares an empty utility class with no fields or methods.
 */
package net.sydevia.sydevia.fnframe.utils;

public class ToastUtil {
}
