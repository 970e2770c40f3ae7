package com.example.littleGame.operation;

import android.app.Activity;
import android.widget.LinearLayout;

import com.txmxz.txmxz.R;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

/**
 * Banner 广告任务：在启动页的 banner 容器中展示
 */
class BannerAdTask extends Task {

    public BannerAdTask(Activity context, String taskName, long delay) {
        super(context, taskName, delay);
    }

    @Override
    public void onEvent() {
        super.onEvent();
        final Activity activity = getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout container = activity.findViewById(R.id.banner_container);
                AdSdkInterfaceManager.getInstance().showBannerAds(activity, container, null, 0);
            }
        });
    }
}
