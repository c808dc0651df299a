/*
 * Holds an int and a String given to the constructor; getLabel returns the String and getCode
 * returns the int.
 */
package net.sydevia.sydevia.business.common.display;

public class CodeLabel {


    private int label;
    private String code;

    public CodeLabel(int label, String code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return code;
    }

    public int getCode() {
        return label;
    }
}
