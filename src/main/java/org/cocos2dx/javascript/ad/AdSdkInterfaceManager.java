/*
 * Lazily created singleton that routes ad requests between two backends. One is a network backend,
 * picked once from SdkManager flags with AdMob checked first, then Max, then HuaWei. The other is
 * a YywlAd that is always created as the offline backend. Splash, interstitial, banner, rewarded
 * and notification ads go to the network backend when it exists and the activity reports a
 * connection, and to YywlAd otherwise. Native-ad, banner-time, preload and lifecycle calls go only
 * to the network backend and are dropped when there is none.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.service.SdkManager;

import wendu.dsbridge.CompletionHandler;

/**
 * 广告管理器
 */
public class AdSdkInterfaceManager {

    /**
     * Assigned once in getInstance; the synchronized method keeps concurrent first calls from
     * building two managers.
     */
    private static AdSdkInterfaceManager instance ;

    /**
     * 有网时使用的广告接口
     */
    AdSdkInterfaceBase adSdkInterface;

    /**
     * 没联网的广告接口
     */
    AdSdkInterfaceBase notNetworckAd ;

    /**
     * Read from PersistenceData in the constructor. The routing checks call isOnlineVersion()
     * instead, so this value does not affect them.
     */
    boolean isOnlineVersion = false;


    public AdSdkInterfaceManager(){

        isOnlineVersion = PersistenceData.getInstance().getIsOnlineVersionCache();

        SdkManager sdkManager = SdkManager.getInstance();

        // The checks run in order, so when several flags are set AdMob wins over Max and Max over
        // HuaWei. With none set, adSdkInterface stays null and only the offline paths work.
        if (sdkManager.isGoogleAdMob()){
            adSdkInterface = new AdMob();
        }else if (sdkManager.isMaxAd()){
            adSdkInterface = new MaxAd();
        }else if (sdkManager.isHWAd()){
            adSdkInterface = new HuaWeiAd();
        }

        // Created even when a network backend exists; its constructor calls AdHelper.init, so
        // building the manager also initializes the offline ad library.
        notNetworckAd = new YywlAd();

        if (adSdkInterface == null){
            Log.e("AdSdkInterfaceManager","广告初始化失败");
        }
    }

    /**
     * Gives MaxAd's showInsertAdTime field; any other backend, or none, gives 0.
     */
    public long getPreShowInsertAdTimestamp() {

        if (adSdkInterface instanceof MaxAd){
            return ((MaxAd) adSdkInterface).showInsertAdTime;
        }

        return 0;
    }

    /**
     * The first call runs the constructor, so the backend choice is made from SdkManager at that
     * moment and then kept for the rest of the process.
     */
    public static synchronized AdSdkInterfaceManager getInstance(){

        if (instance == null){
            instance = new AdSdkInterfaceManager();
        }
        return instance;

    }

    /**
     * 初始化广告sdk
     * @param context
     */
    public void initSdk(Context context){
        // Only the network backend is initialized here; YywlAd initializes itself in its
        // constructor.
        if (adSdkInterface != null){
            adSdkInterface.initSdk(context);
        }

    }

    /**
     * 初始化广告sdk
     * @param activity
     */
    public void initSdk(Activity activity){
        if (adSdkInterface != null){
            adSdkInterface.initSdk(activity);
        }
    }

    /**
     * 初始化广告sdk
     * @param application
     */
    public void initSdk(Application application){
        if (adSdkInterface != null){
            adSdkInterface.initSdk(application);
        }
    }

    /**
     * 展示开屏广告
     * @param activity
     */
    public void showSplashAd(Activity activity){

        // isOnlineVersion() is always true, so the null and connectivity checks decide the route.
        if (isOnlineVersion()) {

            if (adSdkInterface != null && isNetConected(activity)) {//有联网走聚合
                adSdkInterface.showSplashAd(activity);

            } else {//没网走我们的广告
                notNetworckAd.showSplashAd(activity);

            }
        }
    }



    /**
     * 展示插屏
     * @param activity
     */
    public  void showInterstitialAd(Activity activity) {

        if (adSdkInterface != null && isNetConected(activity)) {//有网走广告sdk
            adSdkInterface.showInterstitialAd(activity);
        } else {//没网走自己广告
            notNetworckAd.showInterstitialAd(activity);
        }
    }

    /**
     * Needs a network SDK, and is ignored without one; there is no network check or offline
     * fallback here.
     */
    public  void showInterstitialAdNeedCallback(Activity activity) {
        if (adSdkInterface != null) {
            adSdkInterface.showInterstitialAd(activity);
        }

    }

    /**
     * 展示banner广告
     * @param activity
     */
    public void showBannerAds(Activity activity, LinearLayout adContainer, View.OnClickListener navigateToBuy, int type) {
        // The offline path passes navigateToBuy and type, but YywlAd ignores both.
        if (adSdkInterface != null && isNetConected(activity)) {//有网走
            adSdkInterface.showBannerAds(activity,adContainer,navigateToBuy,type);

        } else {//没网走自己广告
            notNetworckAd.showBannerAds(activity, adContainer, navigateToBuy, type);
        }
    }

    /**
     * There is no offline fallback: without a network backend the call is dropped.
     */
    public void setBannerAgainShowTime(int second) {

        //离线版本以及不显示插屏广告的，都不显示广告
        if (adSdkInterface != null && isOnlineVersion()) {
            adSdkInterface.setBannerAgainShowTime(second);
        }
    }


    /**
     * 展示激励广告
     * @param activity
     * @param callback
     */
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> callback) {

        // Offline, YywlAd completes the callback with "1" or "-1" when the ad closes, or "-1"
        // when it fails.
        if (adSdkInterface != null && isNetConected(activity)) {//有网走广告sdk
            adSdkInterface.showRewardVideoAd(activity,callback);
        } else {//没网走自己广告
            notNetworckAd.showRewardVideoAd(activity,callback);
        }
    }

    public void showNativeNotificationAd(Activity activity) {
        // Offline this does nothing, since YywlAd overrides showNativeNotificationAd with an empty
        // body.
        if (adSdkInterface != null && isNetConected(activity)) {//有网走广告sdk
            adSdkInterface.showNativeNotificationAd(activity);
        } else {//没网走自己广告
            notNetworckAd.showNativeNotificationAd(activity);
        }
    }

    /**
     * The native-ad methods are gated only by the backend's presence, with no connectivity check,
     * so they reach the network SDK even when offline.
     */
    public void createNaviteAd(Activity activity, String id, int x, int y) {
        //离线版本以及不显示插屏广告的，都不显示广告
        if (adSdkInterface != null && isOnlineVersion() ) {

            adSdkInterface.createNaviteAd(activity,id,x,y);

        }
    }

    public void loadNaviteAd(Activity activity, String id) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.loadNaviteAd(activity,id);

        }
    }


    public void updateNaviteAd(final String id, int width, int height) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.updateNaviteAd(id,width,height);

        }
    }

    public void setNaviteAdOnError(String id, final CompletionHandler<String> params) {
        if (adSdkInterface != null && isOnlineVersion()) {
            adSdkInterface.setNaviteAdOnError(id,params);

        }
    }

    public void setNaviteAdOnLoad(String id, final CompletionHandler<String> params) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.setNaviteAdOnLoad(id,params);

        }
    }

    public void setNaviteAdOnDestory(String id, final CompletionHandler<String> params) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.setNaviteAdOnDestory(id,params);

        }
    }

    public void nativeAdShow(String id) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.nativeAdShow(id);

        }
    }

    public void nativeAdHide(String id) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.nativeAdHide(id);

        }
    }

    public void destoryNativeAd(String id) {
        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.destoryNativeAd(id);

        }
    }

    /**
     * Skipped when no network backend was chosen; YywlAd is never preloaded here.
     */
    public void preLoad(Activity activity) {

        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.preLoad(activity);

        }
    }

    /**
     * In the base class onResume and onPause are empty, so these have an effect only when the
     * chosen backend overrides them.
     */
    public void onResume(Activity act){

        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.onResume(act);

        }
    }

    public void onPause(Activity act){

        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.onPause(act);

        }
    }

    public void showNativeAd(Activity act){

        if (adSdkInterface != null && isOnlineVersion() ) {
            adSdkInterface.showNativeAd(act);

        }
    }


    /**
     * Precondition: the activity must be a BaseActivity. Any other type throws ClassCastException,
     * which breaks every network-checked call that receives it.
     */
    boolean isNetConected(Activity activity) {
        return ((BaseActivity) activity).isNetConnected();
    }

    /**
     * Returns null when SdkManager selected no backend, so callers must check.
     */
    public AdSdkInterfaceBase getAdSdkInterface(){
        return adSdkInterface;
    }

    /**
     * Constant true, so every isOnlineVersion() gate reduces to the adSdkInterface null check.
     */
    boolean isOnlineVersion(){
        return true;
    }

}
