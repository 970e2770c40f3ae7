package com.yywl.libs.adexternal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the house-ad library shown offline. The splash shows and closes; the banner is a
 * placeholder view in the container; the reward video fails on a destroyed activity, else shows,
 * rewards unless the activity is finishing (closed before the end), and closes.
 */
public class AdHelper {
    public static final String TAG = "HouseAd";

    public static void init(String userId, String appId, String channel) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static void loadAdConfig(Context context) {
        Log.i(TAG, "loadAdConfig");
    }

    public static void showSplashAd(Activity activity, ISplashAdListener listener) {
        Log.i(TAG, "showSplashAd");
        listener.onAdShow();
        listener.onAdClose();
    }

    public static void showBannerAd(Activity activity, LinearLayout container) {
        TextView banner = new TextView(activity);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        container.removeAllViews();
        container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        Log.i(TAG, "showBannerAd");
    }

    public static void showRewardVideoAd(Activity activity, IRewardVideoAdListener listener) {
        Log.i(TAG, "showRewardVideoAd");
        if (activity.isDestroyed()) {
            listener.onAdFailed("activity destroyed");
            return;
        }
        listener.onAdShow();
        if (!activity.isFinishing()) {
            listener.onReward();
        }
        listener.onAdClose();
    }
}
