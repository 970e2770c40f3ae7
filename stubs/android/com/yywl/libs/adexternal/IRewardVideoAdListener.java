package com.yywl.libs.adexternal;

/**
 * Stand-in for the house-ad library's reward-video listener.
 */
public interface IRewardVideoAdListener {
    void onAdShow();

    void onAdFailed(String message);

    void onAdClose();

    void onAdClick();

    void onReward();
}
