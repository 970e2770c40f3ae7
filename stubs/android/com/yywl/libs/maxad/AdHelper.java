/*
 * Ad calls are only logged here, and no ad is shown. A native ad's onLoad handler fires once both
 * the load and the handler registration have happened, in either order. setNaviteAdOnError only
 * logs: its handler is never kept or called, so no native ad here ever reports an error.
 */
package com.yywl.libs.maxad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import wendu.dsbridge.CompletionHandler;

/**
 * Stand-in for the network ad SDK, reached through reflection with a new instance per call, so
 * its state is static. Each call is logged under {@link #TAG}; the reward video completes with
 * "1"; a native ad keeps its id, loading it calls its onLoad handler (set before or after), and
 * destroying it calls its onDestory handler.
 */
public class AdHelper {
    public static final String TAG = "MaxAdHelper";
    private static final Set<String> loaded = new HashSet<>();
    private static final Map<String, CompletionHandler<String>> onLoad = new HashMap<>();
    private static final Map<String, CompletionHandler<String>> onDestory = new HashMap<>();

    private static void log(String method, Object... args) {
        Log.i(TAG, method + " " + Arrays.toString(args));
    }

    public void initSdk(Context context) {
        log("initSdk");
    }

    public void preLoad(Activity activity) {
        log("preLoad");
    }

    public void showSplashAd(Activity activity) {
        log("showSplashAd");
    }

    public void showBannerAds(Activity activity, LinearLayout adContainer, View.OnClickListener navigateToBuy, int type) {
        log("showBannerAds", type);
    }

    public void showInterstitialAd(Activity activity) {
        log("showInterstitialAd");
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> callback) {
        log("showRewardVideoAd");
        callback.complete("1");
    }

    public void setCloseResumeTime(int second) {
        log("setCloseResumeTime", second);
    }

    public void showNativeNotificationAd(Activity activity) {
        log("showNativeNotificationAd");
    }

    public void createNaviteAd(Activity activity, String id, int x, int y) {
        log("createNaviteAd", id, x, y);
    }

    public void loadNaviteAd(Activity activity, String id) {
        log("loadNaviteAd", id);
        loaded.add(id);
        if (onLoad.containsKey(id)) {
            onLoad.get(id).complete();
        }
    }

    public void updateNaviteAd(String id, int width, int height) {
        log("updateNaviteAd", id, width, height);
    }

    public void setNaviteAdOnError(String id, CompletionHandler<String> handler) {
        log("setNaviteAdOnError", id);
    }

    public void setNaviteAdOnLoad(String id, CompletionHandler<String> handler) {
        onLoad.put(id, handler);
        if (loaded.contains(id)) {
            handler.complete();
        }
    }

    public void setNaviteAdOnDestory(String id, CompletionHandler<String> handler) {
        onDestory.put(id, handler);
    }

    public void nativeAdShow(String id) {
        log("nativeAdShow", id);
    }

    public void nativeAdHide(String id) {
        log("nativeAdHide", id);
    }

    public void destoryNativeAd(String id) {
        log("destoryNativeAd", id);
        loaded.remove(id);
        onLoad.remove(id);
        CompletionHandler<String> handler = onDestory.remove(id);
        if (handler != null) {
            handler.complete();
        }
    }
}
