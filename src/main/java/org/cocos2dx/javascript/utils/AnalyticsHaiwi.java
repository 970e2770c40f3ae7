/*
 * Sends app usage events to Firebase Analytics: app start, the first game opened, the install day,
 * time spent per sub-game, offline state, total app use, and whether the ad ids the server sends
 * match the built-in ones. It is a lazily created singleton. initContenx must supply a Context
 * before any logging method runs, because each method passes the stored context to
 * FirebaseAnalytics.getInstance. Per-game play time works in pairs: openGame stores a start time
 * in gameTimeMAP, and saveGameRuntime reads and removes it and turns the elapsed seconds into a
 * bucketed event name. Install-day and new-user state come from PersistenceData.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.UUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.service.SDKConfig;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHaiwi {
    private static AnalyticsHaiwi instance;

    /**
     * Set on the first saveFirstGameName call and never reset, so only the first game id in a
     * process is logged.
     */
    boolean isSaveFirstGameName = false;

    /**
     * Stays null until initContenx runs, and every logging method depends on it.
     */
    Context context;

    /**
     * Maps each game name to its start time in milliseconds. openGame adds the entry and
     * saveGameRuntime removes it. A second openGame for the same name overwrites the earlier
     * start.
     */
    Map<String, Long> gameTimeMAP = new HashMap<>();

    public static synchronized AnalyticsHaiwi getInstance() {
        if (instance == null) {
            instance = new AnalyticsHaiwi();
        }
        return instance;
    }

    public void initContenx(Context con) {
        context = con;
    }

    public void init() {
        Bundle bundle = new Bundle();
        bundle.putLong("time", System.currentTimeMillis());
        FirebaseAnalytics.getInstance(context).logEvent("app_init", bundle);
    }


    /**
     * 统计 入口游戏
     */
    public  void saveFirstGameName(String gameId) {
        if (!isSaveFirstGameName) {
            isSaveFirstGameName = true;

            Bundle bundle = new Bundle();
            bundle.putString("gameid", gameId);
            FirebaseAnalytics.getInstance(context).logEvent("yywlGameid", bundle);
        }
    }

    /**
     * 统计 安装后第几天 进入了游戏
     */
    public void savePlayDay() {

        // The logged value is this day count plus one, so a count of 0 is sent as "1".
        int currDayDate = PersistenceData.getDayInterval(PersistenceData.getInstance().getApkInstallMillis());  //当前是安装的第几天
        // Logging happens only when PersistenceData allows it for this day number.
        if (PersistenceData.getInstance().isAllwoPushDayPlayInfo(currDayDate)) {

            Bundle bundle = new Bundle();
            bundle.putString("yywlLonginDay", (currDayDate + 1) + "");
            FirebaseAnalytics.getInstance(context).logEvent("yywlLonginDay", bundle);
        }
    }


    /**
     * 打开游戏
     *
     * @param gameName
     */
    public void openGame(String gameName) {
        // Empty or null names are skipped, so they never get a start time and saveGameRuntime
        // ignores them.
        if (!TextUtils.isEmpty(gameName)) {
            gameTimeMAP.put(gameName, System.currentTimeMillis());
        }
    }

    /**
     * 退出游戏  统计游戏停留时间
     *
     * @param gameName
     */
    public void saveGameRuntime(String gameName) {
        // Without an earlier openGame for this name there is no start time, and nothing is logged.
        if (!TextUtils.isEmpty(gameName) && gameTimeMAP.containsKey(gameName)) {
            long startTime = gameTimeMAP.get(gameName);
            // The entry is removed before logging, so a second exit call without a new openGame
            // logs nothing.
            gameTimeMAP.remove(gameName);
            long interTime = System.currentTimeMillis() - startTime;
            // The long division truncates, so 1999 ms gives 1 s.
            int interSeconds = (int) (interTime / 1000);

            // 这里统计游戏时间
            int[] ints = new int[]{100, 300, 500, 1000};

            int gameTime = 0;
            // The thresholds are checked in ascending order and the last hit wins. 99 s gives
            // game_0, 100 s gives game_100 and 650 s gives game_500.
            for (int i = 0; i < ints.length; i++) {
                if (interSeconds >= ints[i]) {
                    gameTime = ints[i];
                }
            }

            // Users that PersistenceData counts as new get a "_new" suffix. For example, 320 s for
            // a new user gives game_300_new.
            String is_new = PersistenceData.getInstance().isNewUserWithTime() ? "_new" : "";

            String eventName = String.format("game_%d%s", gameTime, is_new);

            Bundle bundle = new Bundle();
            // The bundle carries the exact truncated seconds, while the event name carries only
            // the bucket.
            bundle.putString("time", interSeconds + "");
            bundle.putString("gameName", gameName);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        }
    }


    public void saveNetStatus(boolean isMainGame) {
        String eventName = isMainGame ? "maingame_not_net" : "subgame_not_net";

        Bundle bundle = new Bundle();
        // The event carries a device id from UUtils, read through the application context rather
        // than the stored one.
        bundle.putString("androidid", UUtils.getAndroidReal(MyApplication.getContext()));
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);

    }

    /**
     * 统计游戏打开多久  大于这些时间 会 统计次数 time300... 小于5分钟 不统计
     *
     * @param seconds
     */
    public void saveAppUseTime(int seconds) {
        int[] timeInts = new int[]{300, 400, 500, 600, 700, 800};
        int gameTime = 0;
        for (int i = 0; i < timeInts.length; i++) {
            // Ascending order with the last hit winning, so 450 s gives time400. Anything under
            // 300 s matches nothing and logs nothing.
            if (seconds >= timeInts[i]) {
                gameTime = timeInts[i];
            }
        }
        if (gameTime == 0) return;
        // Any value of 800 s or more falls in time800. For example, 900 s gives time800.
        String eventName = String.format("time%d", gameTime);

        Bundle bundle = new Bundle();
        bundle.putString("version",  SDKConfig.APP_VERSION);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);

    }


    /**
     * 检查服务器下发的 MAX 广告参数是否与本地一致
     *
     * @return 1 一致, -1 不一致, 0 无法检查
     */
    public int checkAdArgs() {

        // A null config returns 0 without logging anything.
        JSONObject adConfig = PersistenceData.getInstance().getDynamicAdConfig();

        if (adConfig != null) {

            // All five keys must be present. If any one is missing, a maxAdIsOk failure with msg
            // server_args_null! is logged and 0 is returned.
            if (!(adConfig.containsKey("MAXAD_BANNER") &&
                    adConfig.containsKey("MAXAD_INTERSTITIAL") &&
                    adConfig.containsKey("MAXAD_VIDEO") &&
                    adConfig.containsKey("MAXAD_NATIVE") &&
                    adConfig.containsKey("MAXAD_SDK_KEY")
            )) {
                Log.d("AnalyticsYYWL", "checkAdArgs: Server adconfig null!!");
                Bundle bundle = new Bundle();
                bundle.putString("version",  SDKConfig.APP_VERSION);
                bundle.putString("msg", "server_args_null!");
                bundle.putBoolean("isok", false);
                FirebaseAnalytics.getInstance(context).logEvent("maxAdIsOk", bundle);
                return 0;
            }

            String banner = adConfig.getString("MAXAD_BANNER");
            String interstitial = adConfig.getString("MAXAD_INTERSTITIAL");
            String video = adConfig.getString("MAXAD_VIDEO");
            String nativeS = adConfig.getString("MAXAD_NATIVE");
            String sdkkey = adConfig.getString("MAXAD_SDK_KEY");

            String metaMaxSdkKey = "";
            try {
                // The SDK key is read from the meta-data of the named package. If that lookup
                // throws, the catch returns 0 and no event is sent.
                ApplicationInfo appInfo = MyApplication.getContext().getPackageManager().getApplicationInfo("com.txmxz.txmxz", PackageManager.GET_META_DATA);
                metaMaxSdkKey = appInfo.metaData.getString("applovin.sdk.key");

                // Any of the four ids or the key differing from the local value counts as a
                // mismatch.
                if (!banner.equals(SDKConfig.MAXAD_BANNER) ||
                        !interstitial.equals(SDKConfig.MAXAD_INTERSTITIAL) ||
                        !video.equals(SDKConfig.MAXAD_VIDEO) ||
                        !nativeS.equals(SDKConfig.MAXAD_NATIVE) ||
                        !sdkkey.equals(metaMaxSdkKey)
                ) {

                    // The mismatch event reports the built-in ids and the manifest key, not the
                    // server values, so the report shows the local side of the comparison.
                    Bundle bundle = new Bundle();
                    bundle.putString("version",  SDKConfig.APP_VERSION);
                    bundle.putBoolean("isok", false);
                    //adid
                    bundle.putString("MAXAD_BANNER",  SDKConfig.MAXAD_BANNER);
                    bundle.putString("MAXAD_INTERSTITIAL",  SDKConfig.MAXAD_INTERSTITIAL);
                    bundle.putString("MAXAD_VIDEO",  SDKConfig.MAXAD_VIDEO);
                    bundle.putString("MAXAD_NATIVE",  SDKConfig.MAXAD_NATIVE);
                    bundle.putString("META_MAXAD_SDK_KEY",  metaMaxSdkKey);

                    //adid
                    bundle.putString("msg", "fail");
                    FirebaseAnalytics.getInstance(context).logEvent("maxAdIsOk", bundle);
                    return -1;
                } else {

                    // A full match is logged as msg ok with isok true, and 1 is returned.
                    Bundle bundle = new Bundle();
                    bundle.putString("version",  SDKConfig.APP_VERSION);
                    bundle.putString("msg", "ok");
                    bundle.putBoolean("isok", true);
                    FirebaseAnalytics.getInstance(context).logEvent("maxAdIsOk", bundle);
                    return 1;
                }
            }catch (Exception e){
                return 0;
            }

        }
        return 0;
    }


}
