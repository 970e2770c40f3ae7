package com.example.littleGame.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.littleGame.MyApplication;
import com.example.littleGame.model.DataBase;
import com.example.littleGame.model.DataManager;

import java.io.File;

/**
 * 当前运行的游戏（启动时是 App 自己），以及游戏文件路径与版本
 */
public class GameUtil {
    /** 同时可以打开的游戏窗口数，按内存等级计算 */
    static int maxWindowCount = 1;
    static boolean isAdSdkInited = false;
    static boolean isOnlineVersion = false;

    protected final String appId;

    public GameUtil(String appId) {
        this.appId = appId;
    }

    /**
     * One game window per 128 MB of the app's memory class, at least one.
     */
    public static void initMaxWindowCount(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        maxWindowCount = Math.max(1, am.getMemoryClass() / 128);
    }

    public static void setIsAdSdkInited(boolean inited) {
        isAdSdkInited = inited;
    }

    public static void setOnlineVersion(boolean onlineVersion) {
        isOnlineVersion = onlineVersion;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 服务器配置开启原生广告时为 true
     */
    public boolean isOpenNativeAd() {
        return DataManager.getInstance().getServerAdConfig(DataBase.NATIVE_AD_KEY) == 1;
    }

    /**
     * A mini game from the game list, not the app itself.
     */
    public boolean isGame() {
        return DataManager.getInstance().getGameInfo(appId) != null;
    }

    /**
     * An H5 game whose package is unpacked on the device.
     */
    public boolean isH5Game() {
        return new File(MyApplication.getContext().getFilesDir(), "games/" + appId + "/index.html").exists();
    }

    /**
     * The folder a virtual name stands for; "caches" is where downloads land (wx://cache/).
     */
    public String getRealFilePath(String name) {
        return MyApplication.getContext().getCacheDir().getPath() + "/" + name;
    }

    public void createDirs(String dir, String subDir) {
        new File(MyApplication.getContext().getFilesDir(), dir + "/" + subDir).mkdirs();
    }

    private SharedPreferences versions() {
        return MyApplication.getContext().getSharedPreferences("GameVersion", Context.MODE_PRIVATE);
    }

    public void setGameVersion(String gameId, String version) {
        versions().edit().putString(gameId, version).apply();
    }

    public String getGameVersion(String gameId) {
        return versions().getString(gameId, "");
    }
}
