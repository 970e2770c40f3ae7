package com.example.littleGame.game;

import android.app.Activity;
import android.content.Context;

import com.example.littleGame.BaseActivity;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 在启动页的 WebView 中运行已解压的游戏
 */
public class GameManager extends GameUtil {
    private final Activity activity;

    public GameManager(Activity activity, String gameid) {
        super(gameid);
        this.activity = activity;
    }

    /**
     * Turns "wx://cache/<file>" into the file in the download folder; other paths stay as they are.
     */
    public String parseRealPath(String path) {
        return path.replace("wx://cache/", getRealFilePath("caches") + "/");
    }

    /**
     * 记录玩过的游戏
     */
    public void setGameHistory(String gameid) {
        Set<String> history = new HashSet<>(activity.getSharedPreferences("GameManager", Context.MODE_PRIVATE)
                .getStringSet("history", new HashSet<String>()));
        history.add(gameid);
        activity.getSharedPreferences("GameManager", Context.MODE_PRIVATE).edit().putStringSet("history", history).apply();
    }

    /**
     * Shows files/games/<id>/index.html in the launcher's WebView and makes this game the current one.
     */
    public void runGame() {
        File index = new File(activity.getFilesDir(), "games/" + appId + "/index.html");
        ((BaseActivity) activity).showGame(this, "file://" + index.getPath());
    }
}
