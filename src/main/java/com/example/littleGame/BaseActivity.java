package com.example.littleGame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.operation.TimedTask;
import com.example.littleGame.utils.HttpUtils;
import com.txmxz.txmxz.R;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.YYWLAssetPackManager;

/**
 * 启动页：游戏 WebView、加载页容器与 banner 容器
 */
public class BaseActivity extends Activity {
    private TimedTask mTimedTask;
    /** 当前游戏，启动时是 App 自己 */
    private GameUtil mGameUtil = new GameUtil(SDKConfig.YYWL_APP_ID);
    private String mNativeAdId;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mWebView = findViewById(R.id.game_view);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mTimedTask = new TimedTask(this).run();
        mTimedTask.initDefaultTask();
        mTimedTask.initStartActivityTask();
        AllAppTask.InitAdSkdAfterXieyi(this);
        AdSdkInterfaceManager.getInstance().showSplashAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTimedTask.onResume();
        AdSdkInterfaceManager.getInstance().onResume(this);
        HttpUtils.onResume(mGameUtil);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimedTask.onPause();
        AdSdkInterfaceManager.getInstance().onPause(this);
        HttpUtils.onPause(mGameUtil);
    }

    @Override
    protected void onDestroy() {
        mTimedTask.destroy();
        super.onDestroy();
    }

    public String getSceneName() {
        return mGameUtil.getAppId();
    }

    public boolean isNetConnected() {
        return YYWLAssetPackManager.isInternetConnected(this);
    }

    public GameUtil getGameUtil() {
        return mGameUtil;
    }

    public void saveNativeAdId(String id) {
        mNativeAdId = id;
    }

    public TimedTask getTimedTask() {
        return mTimedTask;
    }

    /**
     * Makes game the current one and shows its page.
     */
    public void showGame(GameUtil game, String url) {
        mGameUtil = game;
        mWebView.loadUrl(url);
    }
}
