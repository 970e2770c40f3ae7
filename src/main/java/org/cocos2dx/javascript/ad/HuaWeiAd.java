/*
 * Points the ad base class at the Huawei helper class and forwards SDK setup through the base
 * class's call helper.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;

/**
 * 华为广告：通过反射调用 com.yywl.libs.huaweiad.AdHelper
 */
public class HuaWeiAd extends AdSdkInterfaceBase {

    public HuaWeiAd() {
        ClassesName = "com.yywl.libs.huaweiad.AdHelper";
        BannerClassName = ClassesName;
    }

    @Override
    public void initSdk(Context context) {
        // The context is passed as the single argument to the helper's initSdk.
        call(ClassesName, "initSdk", new Class[]{Context.class}, context);
    }
}
