package net.sydevia.sydevia.fnframe.share.adapter;

/**
 * 分享统一接口
 */
public interface ShareAdapter {
    /**
     * 分享的具体细节
     */
    void share();

    /**
     * 分享类型
     */
    int getType();
}
