package com.example.littleGame.operation;

import android.app.Activity;

/**
 * 原生广告任务
 */
class NativeAdTask extends Task {

    public NativeAdTask(Activity context, String taskName, long delay) {
        super(context, taskName, delay);
    }

    @Override
    public void onEvent() {
        super.onEvent();
        AdsCreteHelper.createNativeAd(getContext());
    }
}
