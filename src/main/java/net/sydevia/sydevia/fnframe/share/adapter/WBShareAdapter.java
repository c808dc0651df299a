/*
 * Stores a context and a ShareItem in the same shape as the other ShareAdapter implementations,
 * but share() has an empty body and getType() returns 0, so calling share() sends nothing.
 */
package net.sydevia.sydevia.fnframe.share.adapter;

import android.content.Context;

import net.sydevia.sydevia.fnframe.share.bean.ShareItem;

/**
 * 新浪approach
 */
public class WBShareAdapter implements ShareAdapter {
    private ShareItem mShareItem = null;
    public Context mContext;

    public WBShareAdapter(Context mContext, ShareItem item) {
        this.mContext = mContext;
        this.mShareItem = item;
    }

    @Override
    public void share() {
    }

    public enum ContentType {
        text, img, webpage
    }

    private ContentType parseContentType(String value) {
        return ContentType.valueOf(value);
    }

    @Override
    public int getType() {
        return 0;
    }
}
