/*
 * Checks which optional ad and monitoring libraries are bundled by trying to load one of their
 * classes by name. It also offers a permission entry point that just runs the action it is given.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SdkManager {

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    static  SdkManager instance;

    private List<String> mNeedRequestPMSList = new ArrayList<>();

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Returns true when the named class can be loaded. Class.forName throws for a class that is
     * absent, and the catch keeps the result false.
     */
    boolean isHasSdk(String name){
        boolean isHas = false;
        try {
            Class clazz = Class.forName(name);
            if (clazz != null) isHas = true;
        }catch (Exception e){
            //no class 不会输出
        }
        return isHas;
    }

    public boolean isATAd(){
        return isHasSdk("com.yywl.libs.ads.AdsHelper");
    }

    public boolean isGoogleAdMob(){ return isHasSdk("com.yywl.libs.ads.admob.AdHelper"); }

    public boolean isMaxAd(){ return isHasSdk("com.yywl.libs.maxad.AdHelper"); }

    public boolean isHWAd(){
        return isHasSdk("com.yywl.libs.huaweiad.AdHelper");
    }

    public boolean needTTMonitorSdk(){
        return isHasSdk("com.yywl.libs.ttmonitor.TTInit");
    }




    /**
     * Only the first probe maps to a name. Every other case returns the fallback text, including a
     * build that bundles one of the other ad libraries.
     */
    public String getUseAdSdkName(){
        if(isATAd()) {
            return "TopOn";
        }
        return  "未知类型 or 不存在广告";
    }

    /**
     * 直接执行 action, 不申请权限
     * @param activity
     * @param action
     */
    public void checkAndRequestPermissions(Activity activity,Runnable action) {
        // A null action is ignored, so callers may pass null without a crash.
        if (null != action){
            action.run();
        }
    }
}
