/*
 * Creates one native ad for the current game, places it on screen from per-app offsets, loads it
 * and shows it once the SDK reports it loaded. The decision to show reads GameUtil and
 * DataManager, while the SDK calls are posted to the UI thread. Each ad gets a fresh id that is
 * saved on the activity. When the ad is destroyed, a native task is queued on the activity's
 * TimedTask, so another ad follows later.
 */
package com.example.littleGame.operation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

import wendu.dsbridge.CompletionHandler;

/**
 * 原生广告创建辅助类。
 */
class AdsCreteHelper {


    /**
     * The activity must be a BaseActivity because of the casts. Exceptions raised before the UI
     * work is posted are caught and logged as warnings.
     */
    static void createNativeAd(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            //游戏开启原生广告之前，需要查看是否符合展示原生广告的需要
            final GameUtil mGameData = ((BaseActivity) activity).getGameUtil();

            try {
                if (!mGameData.isOpenNativeAd()) {
                    return;
                }
                final int offsetLeft = DataManager.getInstance().getNativeAdXOffset(mGameData.getAppId());
                final int offsetTop = DataManager.getInstance().getNativeAdYOffset(mGameData.getAppId());
                // Both offsets zero means no ad, but a single zero offset still continues and
                // keeps that axis at its default.
                if (offsetLeft == 0 && offsetTop == 0) {
                    return;
                }

                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The millisecond timestamp is the ad's id in every SDK call below and
                            // in the activity's record.
                            final String ONLYID = String.valueOf(System.currentTimeMillis());

                            ((BaseActivity) activity).saveNativeAdId(ONLYID);
                            final DisplayMetrics dm = new DisplayMetrics();
                            //取得窗口属性
                            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                            //默认位置：距右下角210像素
                            int adY = dm.heightPixels - 210;
                            int adX = dm.widthPixels - 210;

                            // 广告设置偏移量：正值为绝对位置，否则相对默认位置偏移
                            if (39321 != offsetLeft && 39321 != offsetTop) {
                                adY = offsetTop > 0 ? offsetTop : adY + offsetTop;
                                adX = offsetLeft > 0 ? offsetLeft : adX + offsetLeft;
                            }

                            //两个参数都是39321时，上移屏幕高度的10%
                            if (offsetLeft == 39321 && offsetTop == 39321) {
                                // Example: a height of 1920 moves adY up by 192, from 1710 to
                                // 1518, while adX stays 870.
                                adY -= (int) (dm.heightPixels * 0.10f);
                            }

                            final AdSdkInterfaceManager sdkOper = AdSdkInterfaceManager.getInstance();
                            sdkOper.createNaviteAd(activity, ONLYID, adX, adY);
                            sdkOper.loadNaviteAd(activity, ONLYID);
                            sdkOper.setNaviteAdOnDestory(ONLYID, new CompletionHandler<String>() {
                                @Override
                                public void complete(String retValue) {

                                }

                                @Override
                                public void complete() {
                                    // addTask queues a NativeAdTask with the 30 s loop time, which
                                    // is what schedules the next ad.
                                    if (activity instanceof BaseActivity) {
                                        ((BaseActivity) activity).getTimedTask().addTask(TimedTask.TaskConst.NATIVE);
                                    }
                                }

                                @Override
                                public void setProgressData(String value) {

                                }
                            });
                            sdkOper.setNaviteAdOnLoad(ONLYID, new CompletionHandler<String>() {
                                @Override
                                public void complete(String retValue) {

                                }

                                @Override
                                public void complete() {
                                    // Showing waits for this load callback rather than following
                                    // loadNaviteAd directly.
                                    sdkOper.nativeAdShow(ONLYID);
                                }

                                @Override
                                public void setProgressData(String value) {

                                }
                            });
                        }
                    });
                }

            } catch (Exception e) {
                Log.w("Task", "onEvent: ", e);
            }
        }
    }

}
