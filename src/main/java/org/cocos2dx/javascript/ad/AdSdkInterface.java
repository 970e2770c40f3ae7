/*
 * Declares the ad operations that each backend exposes: splash, banner, interstitial, rewarded
 * video and notification ads, plus native ads. Native ads are addressed by a string id and can be
 * created, loaded, resized, shown, hidden and destroyed, with String callbacks for their error,
 * load and destroy events.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import wendu.dsbridge.CompletionHandler;

/**
 * 广告接口
 * 其他广告也继承实现这个
 */
public interface AdSdkInterface {

    /**
     * 展示开屏广告
     * @param activity
     */
    public void showSplashAd(Activity activity);


    /**
     * 展示banner广告
     * @param activity
     */
    public void showBannerAds(Activity activity, LinearLayout adContainer, View.OnClickListener navigateToBuy, int type) ;


    /**
     * 展示插屏广告
     * @param activity
     */
    public void showInterstitialAd(Activity activity);

    /**
     * 展示激励广告
     * @param activity
     * @param callback
     */
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> callback) ;

    /**
     * Takes a time in seconds that controls when a banner may show again.
     */
    public void setBannerAgainShowTime(int second);

    public void showNativeNotificationAd(Activity activity) ;

    /**
     * The id given here is the key that the later load, update, show, hide and destroy calls pass
     * for the same native ad.
     */
    public void createNaviteAd(Activity activity, String id, int x, int y) ;

    public void loadNaviteAd(Activity activity, String id);

    public void updateNaviteAd(final String id, int width, int height) ;

    /**
     * The error, load and destroy handlers are registered per id and receive String results.
     */
    public void setNaviteAdOnError(String id, final CompletionHandler<String> params) ;

    public void setNaviteAdOnLoad(String id, final CompletionHandler<String> params) ;

    public void setNaviteAdOnDestory(String id, final CompletionHandler<String> params) ;


    public void nativeAdShow(String id) ;



    public void nativeAdHide(String id);

    public void destoryNativeAd(String id);
}
