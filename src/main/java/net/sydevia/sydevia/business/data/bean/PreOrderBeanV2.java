/*
 * Declares an empty class with no fields or methods.
 */
package net.sydevia.sydevia.business.data.bean;

public class PreOrderBeanV2 {


}
