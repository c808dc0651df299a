/*
 * One share action per platform; callers build a strategy and call share.
 */
package net.sydevia.sydevia.share;

/**
 * Function: 分享策略（策略模式）
 */
public interface ShareStrategy {
    void share();
}
