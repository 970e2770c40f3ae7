/*
 * Builds the identifiers the app reports about a device. A random id is made once and kept in
 * private preferences, and is also mirrored into the static _openid field. The secure Android id
 * and the Wi-Fi hardware address are read from the system. get_android_info gathers the random id,
 * the Android id and the build fields into one JSON string.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备与用户标识
 */
public class UUtils {
    /** 当前用户 id，第一次取得后保存在这里 */
    public static String _openid = "";

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public static synchronized String getAndroidTempOpenId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UUtils", Context.MODE_PRIVATE);
        String id = sp.getString("openid", null);
        if (id == null) {
            // A random UUID with its dashes removed leaves 32 hex characters. apply() writes in
            // the background, and the value is already returned and cached in memory.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", id).apply();
        }
        // _openid is set on every call, not only the first, so any caller of this method refreshes
        // it.
        _openid = id;
        return id;
    }

    public static String getAndroidReal(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String get_android_info(Context context) {
        JSONObject info = new JSONObject();
        // The JSON has six keys. sdkver is stored as a number and the others as strings.
        info.put("openid", getAndroidTempOpenId(context));
        info.put("androidid", getAndroidReal(context));
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("osver", Build.VERSION.RELEASE);
        info.put("sdkver", Build.VERSION.SDK_INT);
        return info.toJSONString();
    }

    /**
     * The wlan0 hardware address, or the system's placeholder when it cannot be read.
     */
    public static String getMacAddress() {
        try {
            // Each interface is checked in system order. Only the one named wlan0 with a readable
            // address is used.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // A byte is formatted as two lowercase hex digits, with negative bytes
                        // taken as unsigned. For example {0x1a, -1} gives "1a:ff", with a colon
                        // before every byte but the first.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // 读取失败时使用占位地址
        }
        return "02:00:00:00:00:00";
    }
}
