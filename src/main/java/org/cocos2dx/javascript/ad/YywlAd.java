/*
 * Offline ad backend built on AdHelper. The constructor marks ads as initialized, initializes
 * AdHelper with an id from UUtils, the app id and the channel, and then loads the ad config.
 * Splash and banner ads go to AdHelper, and rewarded video reports its outcome through the
 * CompletionHandler. Interstitial, notification and native-create are empty overrides; the
 * remaining methods keep the base class's reflective forwarding.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.UUtils;
import com.yywl.libs.adexternal.AdHelper;
import com.yywl.libs.adexternal.IRewardVideoAdListener;
import com.yywl.libs.adexternal.ISplashAdListener;

import org.cocos2dx.javascript.service.SDKConfig;

import wendu.dsbridge.CompletionHandler;

public class YywlAd extends AdSdkInterfaceBase {

    /**
     * Reward state for the current rewarded video: reset to -1 on each show, set to 1 by onReward
     * and read when the ad closes.
     */
    int code = -1;
    public YywlAd(){
        GameUtil.setIsAdSdkInited(true);//初始化我们的广告
        // Uses the context held by PersistenceData, since the constructor is given none.
        Context context = PersistenceData.getInstance().getContext();
        AdHelper.init(UUtils.getAndroidTempOpenId(context), "YOUR_APP_ID", SDKConfig.CHANNEL_);
        AdHelper.loadAdConfig(context);
    }

    @Override
    public void showSplashAd(Activity activity) {

        // Every splash listener callback is empty, so the caller gets no notice of a show, close
        // or failure.
        AdHelper.showSplashAd(activity, new ISplashAdListener() {
            @Override
            public void onAdShow(String source) {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdClose() {

            }


            @Override
            public void onAdFailed(String message) {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    @Override
    public void showInterstitialAd(Activity activity) {

    }

    @Override
    public void showBannerAds(Activity activity, LinearLayout adContainer, View.OnClickListener navigateToBuy, int type) {

        // Only the activity and container are used; navigateToBuy and type are ignored.
        AdHelper.showBannerAd(activity, adContainer);

    }

    @Override
    public void showRewardVideoAd(Activity activity, final CompletionHandler<String> callback) {

        // The reset keeps an earlier reward from carrying over. For example, a rewarded show
        // followed by an unrewarded one yields "1" and then "-1".
        code = -1;
        AdHelper.showRewardVideoAd(activity, new IRewardVideoAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(String message) {
                // An ad that could not load or show gives no reward.
                callback.complete("-1");
            }

            @Override
            public void onAdClose() {
                // "1" if onReward ran before the close, otherwise "-1".
                callback.complete(code+"");
            }

            @Override
            public void onAdClick() {
                // 广告被点击

            }

            @Override
            public void onReward() {//奖励
                code = 1;


            }
        });
    }

    @Override
    public void showNativeNotificationAd(Activity activity) {

    }

    @Override
    public void createNaviteAd(Activity activity, String id, int x, int y) {

    }
}
