package com.yywl.libs.adexternal;

/**
 * Stand-in for the house-ad library's splash listener.
 */
public interface ISplashAdListener {
    void onAdShow(String source);

    void onAdDismissed();

    void onAdClose();

    void onAdFailed(String message);

    void onAdShow();

    void onAdClick();
}
