package com.example.littleGame.utils;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.HttpBase;
import com.example.littleGame.http.MainHttp;

/**
 * App-wide entry to the server: every call goes to one MainHttp.
 */
public class HttpUtils {
    public interface HttpUtilsDataCallBack extends HttpBase.HttpUtilsDataCallBack {
    }

    private static final HttpBase http = new MainHttp();

    public static void androidLogin(HttpResponseCall call) {
        http.androidLogin(call);
    }

    /**
     * 统计停留时长：回到前台时重新计时
     */
    public static void onResume(GameUtil gameUtil) {
        http.onResume(gameUtil);
    }

    /**
     * 统计停留时长：离开时上报
     */
    public static void onPause(GameUtil gameUtil) {
        http.onPause(gameUtil);
    }
}
