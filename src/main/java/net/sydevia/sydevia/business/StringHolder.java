/*
 * Keeps one static, mutable string that any code in the process can read or replace.
 */
package net.sydevia.sydevia.business;

public class StringHolder {
    static public String text = "";
}
