/*
 * Calls into optional libraries by reflection, so the app runs whether or not they are bundled.
 * Each helper names a class, a method and its parameter types, and passes them through call. call
 * loads the class, creates a fresh instance with its no-argument constructor, invokes the method
 * on that instance and returns the result. Any failure, such as a missing class or method, is
 * logged and yields null. The payment and sign-in helpers pass a CompletionHandler along, so their
 * results arrive through that handler; the return value is discarded.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.service.SDKConfig;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;

public class ReflectionCallUtil {
    /**
     * 通过反射调用 方法
     *
     * @param classsPath 类路径
     * @param method     方法名
     * @param parameters 参数类型
     * @param args       参数具体值 多个 使用 , 分割
     */
    public static Object call(String classsPath, String method, Class<?>[] parameters, Object... args) {
        Object o = null;
        try {
            Class cl = Class.forName(classsPath);
            // A new instance is created on every call, so the target class needs an accessible
            // no-argument constructor, and no instance state carries from one call to the next.
            // For static methods, invoke ignores the receiver.
            o = cl.getMethod(method, parameters).invoke(cl.newInstance(), args);
        } catch (Exception e) {
            // Exceptions thrown inside the invoked method arrive wrapped and are caught here too.
            // Callers therefore cannot tell a missing library from a failing one.
            Log.d("ReflectionCall", "ERR: className :" + classsPath + " m:" + method);
        }
        return o;
    }


    /**
     * 设置 Context
     * 已经无用 当 暂时不用删除吧
     *
     * @param activity
     */
    @Deprecated
    public static void stepSdkContext(Activity activity) {
        call("com.yywl.libs.ads.BannerAdBuider", "stepContext", new Class[]{Activity.class}, activity);
    }


    /**
     * 设置ATDebug
     * @param
     */
    @Deprecated
    public static void setATDebug(boolean isDebug) {
       // The parameter is declared as boolean.class, and invoke unboxes the Boolean argument to
       // match it.
       call("com.yywl.libs.ads.AdsHelper", "setToastDebug", new Class[]{boolean.class},isDebug);
    }

    /**
     * 初始化 GA
     */
    @Deprecated
    public static void initGameanalyticsSdk(Activity activity) {
       call("com.yywl.libs.gameanalytics.YYWLGameanalytics", "initSdk", new Class[]{Activity.class,String.class,String.class},activity, SDKConfig.GAMEANALYTICS_KEY,SDKConfig.GAMEANALYTICS_SECRET);
    }


    public static void initGooglePay(Activity activity){
        call("com.yywl.libs.global_pay.Helper", "init", new Class[]{Activity.class},activity);
    }

    /**
     * The two overloads differ only by the extra int. Each one asks for the pay signature with the
     * same parameter list, so each call works only if the target declares that signature.
     */
    public static void onGooglePay(Activity activity, String googleId, CompletionHandler<String> handler) {
        call("com.yywl.libs.global_pay.Helper", "pay", new Class[]{Activity.class,String.class,CompletionHandler.class},activity,googleId,handler);
    }

    public static void onGooglePay(Activity activity, String googleId,int playCount, CompletionHandler<String> handler) {
        call("com.yywl.libs.global_pay.Helper", "pay", new Class[]{Activity.class,String.class,int.class,CompletionHandler.class},activity,googleId,playCount,handler);
    }

    public static void getGoogleGoodsInfo(ArrayList<String> skuList, CompletionHandler<String> handler){
        call("com.yywl.libs.global_pay.Helper", "getGoodsInfo",new Class[]{ArrayList.class,CompletionHandler.class},skuList,handler);
    }

    public static void googleInit(Activity activity,String key){
        call("com.yywl.libs.global_pay.Helper", "googleInit",new Class[]{Activity.class,String.class},activity,key);
    }

    public static void googleSigin( Activity activity, CompletionHandler<String> handler){
        call("com.yywl.libs.global_pay.Helper", "googleSigin",new Class[]{Activity.class, CompletionHandler.class},activity,handler);
    }

    public static void googleOnActivityResult(int requestCode, int resultCode, Intent data){
        call("com.yywl.libs.global_pay.Helper", "googleOnActivityResult",new Class[]{int.class, int.class, Intent.class},requestCode,resultCode,data);
    }

    public static void googleOnStart(){
        // An empty parameter array selects the no-argument method, and no arguments are passed.
        call("com.yywl.libs.global_pay.Helper", "googleOnStart",new Class[]{});
    }
    public static void fbTest(Context context){
        call("com.yywl.libs.fbscheme.InitHelper", "test",new Class[]{Context.class},context);
    }
}
