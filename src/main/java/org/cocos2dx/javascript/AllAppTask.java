/*
 * Static startup hooks for the app. DoAllTask sets the game's maximum window count, gives
 * analytics its context, sends a login request with a null argument, and then calls InitALLSdks,
 * whose body is empty. InitAdSkdAfterXieyi starts the ad SDK on its own.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.utils.AnalyticsHaiwi;

public class AllAppTask {


    /**
     * Passes the activity's application context, so the manager's Context overload of initSdk is
     * the one that runs.
     */
    public static void InitAdSkdAfterXieyi(Activity activity){
        AdSdkInterfaceManager.getInstance().initSdk(activity.getApplicationContext());
    }

    public static void DoAllTask(Application application, Context context){
        GameUtil.initMaxWindowCount(context);
        AnalyticsHaiwi.getInstance().initContenx(context);
        //登录到自己服务器
        HttpUtils.androidLogin(null);
        InitALLSdks(application,context);
    }

    public static void InitALLSdks(Application application, Context context){
    }
}
