package com.example.littleGame.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 本地持久化数据（SharedPreferences）
 */
public class PersistenceData {
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /** 游戏列表两次请求的最小间隔 */
    public static final long GAME_LIST_INTERVAL = 60 * 60 * 1000L;

    private static PersistenceData instance;
    private Context context;

    public static synchronized PersistenceData getInstance() {
        if (instance == null) {
            instance = new PersistenceData();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("PersistenceData", Context.MODE_PRIVATE);
    }

    /**
     * Whole days from millis to now: 0 on the day itself.
     */
    public static int getDayInterval(long millis) {
        return (int) ((System.currentTimeMillis() - millis) / DAY_MILLIS);
    }

    /**
     * 首次调用时记录为安装时间
     */
    public long getApkInstallMillis() {
        if (!sp().contains("install_time")) {
            sp().edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
        return sp().getLong("install_time", 0);
    }

    /**
     * True once for each day index: the first call for a day records it.
     */
    public boolean isAllwoPushDayPlayInfo(int day) {
        if (sp().getInt("play_day", -1) == day) {
            return false;
        }
        sp().edit().putInt("play_day", day).apply();
        return true;
    }

    /**
     * 安装后24小时内算新用户
     */
    public boolean isNewUserWithTime() {
        return System.currentTimeMillis() - getApkInstallMillis() < DAY_MILLIS;
    }

    public void cacheDynamicConfig(JSONObject config) {
        sp().edit().putString("dynamic_config", config.toJSONString()).apply();
    }

    /**
     * Null until a login has cached a config.
     */
    public JSONObject getDynamicAdConfig() {
        String config = sp().getString("dynamic_config", null);
        return config == null ? null : JSON.parseObject(config);
    }

    public void saveIsOnlineVersionCache(boolean isOnlineVersion) {
        sp().edit().putBoolean("is_online_version", isOnlineVersion).apply();
    }

    public boolean getIsOnlineVersionCache() {
        return sp().getBoolean("is_online_version", false);
    }

    public boolean isShowedAdFlage() {
        return sp().getBoolean("showed_ad", false);
    }

    /**
     * 记录已下载完成的游戏地址
     */
    public void updateQuietDownloadOkList(String url) {
        JSONArray list = JSON.parseArray(sp().getString("quiet_download_ok", "[]"));
        if (!list.contains(url)) {
            list.add(url);
            sp().edit().putString("quiet_download_ok", list.toJSONString()).apply();
        }
    }

    /**
     * The time a mini game was first seen, recorded on the first call for it.
     */
    public long getMiniGameInstallTime(String appId) {
        String key = "game_install_" + appId;
        if (!sp().contains(key)) {
            sp().edit().putLong(key, System.currentTimeMillis()).apply();
        }
        return sp().getLong(key, 0);
    }

    public boolean isAllowRequstGameList() {
        return !sp().contains("game_list_time")
                || System.currentTimeMillis() - sp().getLong("game_list_time", 0) >= GAME_LIST_INTERVAL;
    }

    public void updateRequstGameListTime() {
        sp().edit().putLong("game_list_time", System.currentTimeMillis()).apply();
    }

    public void setNavigateList(String navigateList) {
        sp().edit().putString("navigate_list", navigateList).apply();
    }

    /**
     * 累计使用时长（秒）
     */
    public synchronized void statisticalsDuration(int seconds) {
        sp().edit().putLong("total_duration", sp().getLong("total_duration", 0) + seconds).apply();
    }
}
