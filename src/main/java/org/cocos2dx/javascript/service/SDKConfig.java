package org.cocos2dx.javascript.service;

/**
 * 广告 统计等信息
 */
public class SDKConfig {
    /**
     * 是否是内购版本
     */
    public static final boolean IS_NEIGOU = false;

    /**
     * 是否同时处于测试阶段
     */
    public static final boolean IS_TEST_PAY = false;

    //==========================================================================
    //==ad SDK

    /**
     * 是否无广告
     */
    public static final boolean IS_NO_AD = false;


    /**
     * App id
     */
    public static final String APP_ID = "727";

    /**
     * app version
     */
    public static final String APP_VERSION = "1.0.9";
    /**
     * channel
     */
    public static final String CHANNEL_ = "google";

    /**
     * 联系人网址
     */
    public static final String CONTACT = "http://www.studio.example/contact.html";

    /**
     * 屏幕方向
     */
    public static final String SCREEN_ORIENTATION = "sensorLandscape";
    /**
     * 服务条款
     */
    public static final String PROTOCOL_SERVICE = "http://www.studio.example/service.html";
    /**
     * 条款
     */
    public static final String PROTOCOL_PRIVATET = "http://www.studio.example/hw_private.html";
    /**
     * maxAD 支持竖屏的游戏名称
     */
    public static final String VERTICAL_GAME_NAMES = "";
    /**
     * gameanalytics key
     */
    public static final String GAMEANALYTICS_KEY = "";

    /**
     * gameanalytics secret
     */
    public static final String GAMEANALYTICS_SECRET = "";

    /**
     * Kochava API KEY
     */
    public static final String KOCHAVA_API_KEY = "";

    /**
     * Tenjin API key. The static final String fields in this class are compile-time constants, so
     * Java copies their values into every class that reads them, and changing one means rebuilding
     * those classes too. YYWL_APP_ID and IS_CLEAR_VERSION below are not final, so they are read at
     * run time and can be reassigned.
     */
    public static final String TENJIN_API_KEY = "";
    /**
     * 通用的 APP ID
     */
    public static String YYWL_APP_ID = "Rabbitcutetown_yy_main";

    /**
     * 服务器地址，运行时读取，可以改为其他地址
     */
    public static String API_HOST = "https://api.littlegame.example";


    //===================
    //Google Ad meob

    /**
     * 是不是清版本
     */
    public static boolean IS_CLEAR_VERSION = true;
    /**
     * google ad app id
     */
    public static final String GOOGLE_AD_APPID = "YOUR_GOOGLE_AD_APP_ID";


    //======================
    //topon AD

    /**
     * banner key
     */
    public static final String AT_BANNER = "";
    /**
     * video key
     */
    public static final String AT_VIDEO = "";
    /**
     * video landscape key
     */
    public static final String AT_VIDEO_LAND = "";
    /**
     * 插屏
     */
    public static final String AT_INTERSTITIAL = "";
    /**
     * 横屏插屏
     */
    public static final String AT_INTERSTITIAL_LAND = "";

    /**
     * custom key
     */
    public static final String AT_CUSTOM = "";


    /**
     * splash key
     */
    public static final String AT_SPLASH = "";
    /**
     * appid key
     */
    public static final String AT_APPID = "";
    /**
     * appkey key
     */
    public static final String AT_APPKEY = "";

    /**
     * native banner 广告位
     */
    public static final String AT_NBANNER  = "";
    /**
     * Native广告位 左
     */
    public static final String AT_NATIVE_LEFT  = "";
    /**
     * Native广告位 右
     */
    public static final String AT_NATIVE_RIGHT  = "";

    //=======================
    //Google admob


    /**
     * banner key
     */
    public static final String ADMOB_BANNER = "";

    /**
     * interstitial key
     */
    public static final String ADMOB_INTERSTITIAL = "";

    /**
     * video key
     */
    public static final String ADMOB_VIDEO = "";


    /**
     * 华为广告 id
     */
    public static final String HW_AD_ID = "";

    /**
     * 华为广告SDK 是否测试
     */
    public static final boolean IS_HUAWEI_AD_TEST = false;

    /**
     * 华为 banner id
     */
    public static final String HWAD_BANNER = "";
    /**
     * 华为 Video id
     */
    public static final String HWAD_VIDEO = "";
    /**
     * 华为 Interstitial id
     */
    public static final String HWAD_INTERSTITIAL = "";
    /**
     * 华为 对应的 原生广告id
     */
    public static final String HWAD_NATIVE = "";

    /**
     * 华为 开屏广告的 代码位id
     */
    public static final String HWAD_SPLASH = "";


    /**
     * 华为 开屏广告的 代码位id land
     */
    public static final String HWAD_SPLASH_LAND = "";

    /**
     * 华为 广告视频 code land 横屏广告
     */
    public static final String HWAD_VIDEO_LAND = "";


    //#####Max Ads

    /**
     * MAX 视频广告
     */
    public static final String MAXAD_VIDEO = "YOUR_MAXAD_VIDEO_ID";

    /**
     * MAX 平台 Bannner
     */
    public static final String MAXAD_BANNER = "YOUR_MAXAD_BANNER_ID";

    /**
     * MAX 平台 插屏广告
     */
    public static final String MAXAD_INTERSTITIAL = "YOUR_MAXAD_INTERSTITIAL_ID";

    /**
     * MAX 原声广告 Id
     */
    public static final String MAXAD_NATIVE  = "YOUR_MAXAD_NATIVE_ID";


}
