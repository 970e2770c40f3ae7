/*
 * Default ad backend that forwards each AdSdkInterface method by reflection. Each method packs its
 * parameter types and values into two arrays and hands them to call. call loads the class named in
 * ClassesName (BannerClassName for the banner reshow time), builds a fresh instance and invokes
 * the method of the same name. Any failure is logged, and every CompletionHandler argument is then
 * completed, so a waiting caller still gets a result. The initSdk, lifecycle and showNativeAd
 * methods are empty here, and subclasses override what they handle directly.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.littleGame.BaseActivity;

import java.lang.reflect.Method;

import wendu.dsbridge.CompletionHandler;

//不同广告sdk可以直接使用的公共方法放这里
public  class AdSdkInterfaceBase implements AdSdkInterface {
    /**
     * 动态加载的类名，广告类需要重新赋值
     */
    protected String ClassesName;
    /**
     * Target class only for setBannerAgainShowTime. Like ClassesName, it stays null unless a
     * subclass assigns it.
     */
    protected String BannerClassName;

    /**
     * Nested single-method callback interface with no arguments and no result.
     */
    public interface CustomAdEventHandle{
        public void OnAdCloseShowBuyGuide();
    }


    /**
     * 反射调用其他类方法
     * @param clsName
     * @param functionName
     * @param argClass
     * @param args
     * @return
     */
    public Object call( String clsName, String functionName, Class[] argClass,Object... args) {
        // A single catch covers the whole call: class not found, method not found, failed
        // instantiation, and exceptions thrown inside the target, which invoke wraps in
        // InvocationTargetException.
        try {
            // A null clsName (ClassesName never assigned) makes forName throw
            // NullPointerException, which takes the same catch path as a missing class.
            Class cls = Class.forName(clsName);
            // getMethod finds only public methods whose parameter list matches argClass exactly,
            // so the declared types must match the target's signature.
            Method m = cls.getMethod(functionName, argClass);
            // A new instance is made on every call, so the target needs an accessible no-argument
            // constructor, and instance fields do not survive from one call to the next.
            Object instance = cls.newInstance();

            // invoke returns the target's result boxed, or null for a void method; primitives in
            // args are unboxed to match int.class parameters.
            return m.invoke(instance, args);
        } catch (Exception e) {
            Log.d("ReflectionCall","ERR: className :"+clsName+" m:"+functionName);

            //获取设备id失败时也要回调空结果
            if (functionName.equals("getDeviceIds") && clsName.equals("com.yywl.libs.oaid.MiitHelper")){
                ((CompletionHandler<String>) args[1]).complete("");
            } else {
                // Any other handler handed to the failed call is answered "-1", as a failed reward is.
                for (Object arg : args) {
                    // Every argument is checked, so a call that passed two handlers completes
                    // both; null arguments fail instanceof and are skipped.
                    if (arg instanceof CompletionHandler) {
                        ((CompletionHandler<String>) arg).complete("-1");
                    }
                }
            }
            // A successful void call also returns null, so the return value cannot tell a failed
            // call from a successful one.
            return null;
        }
    }

    /**
     * 初始化广告sdk
     * @param activity
     */
    public  void initSdk(Activity activity){
    }

    /**
     * 初始化广告sdk
     * @param application
     */
    public void initSdk(Application application){

    }

    /**
     * 初始化广告sdk
     * @param context
     */
    public void initSdk(Context context){


    }


    /**
     * Not declared in AdSdkInterface; AdSdkInterfaceManager calls it only on the network backend.
     */
    public void preLoad(Activity activity) {
        Class[] types = {Activity.class};
        Object[] objs = {activity};
        call(ClassesName, "preLoad", types, objs);
    }

    /**
     * 展示开屏广告
     * @param activity
     */
    @Override
    public void showSplashAd(Activity activity) {

        // With ClassesName unset, this only logs, because it has no handler to complete.
        Class[] types = {Activity.class};
        Object[] objects = {activity};
        call( ClassesName, "showSplashAd", types, objects);
    }


    /**
     * 展示banner广告
     * @param activity
     */
    @Override
    public void showBannerAds(Activity activity, LinearLayout adContainer, View.OnClickListener navigateToBuy, int type) {

        // int.class, not Integer.class, is needed so getMethod matches a primitive int parameter;
        // the boxed type value is unboxed by invoke.
        Class[] types = {Activity.class,LinearLayout.class, View.OnClickListener.class,int.class};
        Object[] objs = {activity,adContainer,navigateToBuy,type};
        call( ClassesName, "showBannerAds", types, objs);


    }



    /**
     * 展示插屏广告
     * @param activity
     */
    @Override
    public  void showInterstitialAd(Activity activity) {

        Class[] types = {Activity.class};
        Object[] objs = {activity};
        call( ClassesName, "showInterstitialAd", types, objs);
    }

    /**
     * 展示激励广告
     * @param activity
     * @param callback
     */
    @Override
    public void showRewardVideoAd(Activity activity, CompletionHandler<String> callback) {
        // The raw CompletionHandler class is the declared parameter type. If the reflective call
        // fails, callback is completed with "-1" by call's catch block.
        Class[] types = {Activity.class,CompletionHandler.class};
        Object[] objs = {activity,callback};
        call( ClassesName, "showRewardVideoAd", types, objs);
    }

    @Override
    public void setBannerAgainShowTime(int second) {

        Class[] types = {int.class};
        Object[] objs = {second};
        // The only forward that uses BannerClassName and a method name different from its own.
        call( BannerClassName, "setCloseResumeTime", types, objs);
    }

    @Override
    public void showNativeNotificationAd(Activity activity) {
        Class[] types = {Activity.class};
        Object[] objs = {activity};
        call( ClassesName, "showNativeNotificationAd", types, objs);

    }

    @Override
    public void createNaviteAd(Activity activity, String id, int x, int y) {
        // For example, x=10 and y=20 are autoboxed into objs and matched against the two int.class
        // entries.
        Class[] types = {Activity.class,String.class,int.class,int.class};
        Object[] objs = {activity,id,x,y};
        call( ClassesName, "createNaviteAd", types, objs);

    }

    @Override
    public void loadNaviteAd(Activity activity, String id) {
        Class[] types = {Activity.class,String.class};
        Object[] objs = {activity,id};
        call( ClassesName, "loadNaviteAd", types, objs);

    }

    @Override
    public void updateNaviteAd(final String id, int width, int height) {
        Class[] types = {String.class,int.class,int.class};
        Object[] objs = {id,width,height};
        call( ClassesName, "updateNaviteAd", types, objs);

    }

    @Override
    public void setNaviteAdOnError(String id, final CompletionHandler<String> params) {
        Class[] types = {String.class, CompletionHandler.class};
        Object[] objs = {id,params};
        call( ClassesName, "setNaviteAdOnError", types, objs);

    }

    @Override
    public void setNaviteAdOnLoad(String id, final CompletionHandler<String> params) {
        Class[] types = {String.class, CompletionHandler.class};
        Object[] objs = {id,params};
        call( ClassesName, "setNaviteAdOnLoad", types, objs);

    }

    @Override
    public void setNaviteAdOnDestory(String id, final CompletionHandler<String> params) {
        Class[] types = {String.class, CompletionHandler.class};
        Object[] objs = {id,params};
        call( ClassesName, "setNaviteAdOnDestory", types, objs);

    }

    @Override
    public void nativeAdShow(String id) {
        Class[] types = {String.class};
        Object[] objs = {id};
        call( ClassesName, "nativeAdShow", types, objs);

    }



    @Override
    public void nativeAdHide(String id) {
        Class[] types = {String.class};
        Object[] objs = {id};
        call( ClassesName, "nativeAdHide", types, objs);


    }

    @Override
    public void destoryNativeAd(String id) {
        Class[] types = {String.class};
        Object[] objs = {id};
        call( ClassesName, "destoryNativeAd", types, objs);


    }

    public void onResume(Activity act) {

    }

    public void onPause(Activity act) {

    }

    /**
     * 展示原生广告
     * @param activity
     */
    public void showNativeAd(Activity activity) {

    }

    /**
     * 判断当前方向是否是横屏
     * @param activity
     * @return
     */
    public boolean isScreenLandscape(Activity activity) {
        // DisplayMetrics is filled in by getMetrics on the next line; it has no useful values
        // before that.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Compares raw display pixels: 1920x1080 gives true and 1080x1920 gives false, and a
        // square display counts as not landscape.
        return displayMetrics.widthPixels > displayMetrics.heightPixels;
    }

    public String getSceneName(Activity activity) {
        // Any activity not derived from BaseActivity gets the empty string.
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getSceneName();
        }
        return "";
    }

}
