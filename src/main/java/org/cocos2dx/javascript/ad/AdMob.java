/*
 * Points the ad base class at the AdMob helper class and forwards SDK setup to it through the base
 * class's call helper.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * Google AdMob：通过反射调用 com.yywl.libs.ads.admob.AdHelper
 */
public class AdMob extends AdSdkInterfaceBase {

    public AdMob() {
        ClassesName = "com.yywl.libs.ads.admob.AdHelper";
        BannerClassName = ClassesName;
    }

    @Override
    public void initSdk(Context context) {
        // The context is passed as the single argument to the helper's initSdk.
        call(ClassesName, "initSdk", new Class[]{Context.class}, context);
    }
}
