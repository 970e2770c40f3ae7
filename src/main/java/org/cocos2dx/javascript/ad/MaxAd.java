/*
 * Points the ad base class at the MAX helper class for all calls, banners included. It also
 * records in milliseconds when an interstitial was last asked for.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Context;

/**
 * MAX 聚合广告：通过反射调用 com.yywl.libs.maxad.AdHelper
 */
public class MaxAd extends AdSdkInterfaceBase {
    /** 最近一次展示插屏广告的时间 */
    public long showInsertAdTime = 0;

    public MaxAd() {
        ClassesName = "com.yywl.libs.maxad.AdHelper";
        BannerClassName = ClassesName;
    }

    @Override
    public void initSdk(Context context) {
        call(ClassesName, "initSdk", new Class[]{Context.class}, context);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        // The time is set before the base call, so it changes even if showing the ad then does
        // nothing.
        showInsertAdTime = System.currentTimeMillis();
        super.showInterstitialAd(activity);
    }
}
