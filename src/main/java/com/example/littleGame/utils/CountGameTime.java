package com.example.littleGame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.littleGame.model.PersistenceData;

/**
 * 统计每个游戏的累计游玩秒数
 */
public class CountGameTime {
    private static CountGameTime instance;

    public static synchronized CountGameTime getInstance() {
        if (instance == null) {
            instance = new CountGameTime();
        }
        return instance;
    }

    public synchronized void AddGameTime(String appId, long seconds) {
        SharedPreferences sp = PersistenceData.getInstance().getContext().getSharedPreferences("CountGameTime", Context.MODE_PRIVATE);
        sp.edit().putLong(appId, sp.getLong(appId, 0) + seconds).apply();
    }
}
