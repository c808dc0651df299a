/*
 * Shared keys and request codes for page navigation.
 */
package net.sydevia.sydevia.fnframe.pagestack.core;

/**
 * 页面常用常量
 *
 */
public interface PageConstants {
    String KEY_ROOT = "root";
    /**
     * Bundle key under which ActivitySwitcher stores the page class for the target activity.
     */
    String KEY_PAGE_CLASS = "page_class_name";
    /**
     * PageSwitcher.goBack and goBackImmediate set this to true in the result bundle.
     */
    String IS_BACK="is_back";

    // 启动页面时候没有传requestCode时，统一用此映射
    int REQ_CODE_DEF = 1;

    int REQ_CODE_REASON_AUTHO=11;
    int REQ_CODE_REASON_CASH=12;

}
