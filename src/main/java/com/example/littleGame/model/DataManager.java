package com.example.littleGame.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局数据入口
 */
public class DataManager {
    /**
     * 服务器配置的默认值：登录配置和本地缓存都没有时使用
     */
    public static final Map<String, Object> DYNAMIC_CONFIG = new HashMap<>();

    static {
        DYNAMIC_CONFIG.put(DataBase.NATIVE_AD_KEY, 1);
    }

    private static DataBase instance;

    public static synchronized DataBase getInstance() {
        if (instance == null) {
            instance = new FakerData();
        }
        return instance;
    }
}
