package com.example.littleGame.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.service.SDKConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/**
 * 游戏列表、导航列表、登录数据、充值数据与广告配置
 */
public abstract class DataBase {
    /** 服务器配置中“是否开启原生广告”的键 */
    public static final String NATIVE_AD_KEY = "native_ad";

    public JSONObject mAndroidLoginData;
    public int mydataVersion = 0;
    public String symbol = "";

    private List<GameInfo> gameList = new ArrayList<>();
    private List<Map<String, String>> navigateList = new ArrayList<>();
    private JSONArray rechargeData = new JSONArray();
    private final Map<String, int[]> nativeAdOffsets = new HashMap<>();

    public void setGameList(List<GameInfo> gameList) {
        this.gameList = new ArrayList<>(gameList);
    }

    public List<GameInfo> getGameList() {
        return gameList;
    }

    /**
     * An entry with the same id is updated in place; otherwise the game is appended.
     */
    public void addGameInfo(GameInfo gameInfo) {
        GameInfo old = getGameInfo(gameInfo.getId());
        if (old != null) {
            old.setGameInfo(gameInfo);
        } else {
            gameList.add(gameInfo);
        }
    }

    public void addGameInfo(Map<String, String> infoMap) {
        addGameInfo(new GameInfo(infoMap.get("id"), infoMap.get("name"), infoMap.get("imgurl"),
                infoMap.get("downUrl"), infoMap.get("version"), infoMap.get("name_zh")));
    }

    public String getGameName(String id) {
        GameInfo info = getGameInfo(id);
        return info == null ? null : info.getName();
    }

    public String getGameUrl(String id) {
        GameInfo info = getGameInfo(id);
        return info == null ? null : info.getDownUrl();
    }

    public String getVersion(String id) {
        GameInfo info = getGameInfo(id);
        return info == null ? null : info.getVersion();
    }

    /**
     * Null when no game has that id.
     */
    public GameInfo getGameInfo(String id) {
        for (GameInfo info : new ArrayList<>(gameList)) {
            if (info.getId().equals(id)) {
                return info;
            }
        }
        return null;
    }

    public String getAppId(String id) {
        GameInfo info = getGameInfo(id);
        return info == null ? null : info.getAid();
    }

    private Map<String, String> getNavigate(String id) {
        for (Map<String, String> item : navigateList) {
            if (id.equals(item.get("id"))) {
                return item;
            }
        }
        return Collections.emptyMap();
    }

    public String getGameNameWithNavgate(String id) {
        return getNavigate(id).get("name");
    }

    public String getGameDowlUrlWithNavgate(String id) {
        return getNavigate(id).get("downUrl");
    }

    public String getGameVersionWithNavgate(String id) {
        return getNavigate(id).get("version");
    }

    public String getNavigateType(String id) {
        return getNavigate(id).get("type");
    }

    /**
     * Replaces the navigate list, and adds or updates each entry in the game list.
     */
    public void setNavigateList(List<Map<String, String>> list) {
        navigateList = new ArrayList<>(list);
        for (Map<String, String> item : list) {
            addGameInfo(item);
        }
    }

    public List<Map<String, String>> _getNavigateList() {
        return navigateList;
    }

    /**
     * At most countBase entries of that type (any type when null), in random order.
     */
    public List<Map<String, String>> getRandomNavigateList(int countBase, String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> item : navigateList) {
            if (type == null || type.equals(item.get("type"))) {
                list.add(item);
            }
        }
        Collections.shuffle(list);
        return new ArrayList<>(list.subList(0, Math.min(countBase, list.size())));
    }

    /**
     * Keeps the downloaded URLs that the navigate list still offers; older versions drop out.
     */
    public List<String> leanQuietDownloadOkList(List<String> okList) {
        List<String> lean = new ArrayList<>();
        for (String url : okList) {
            for (Map<String, String> item : navigateList) {
                if (url.equals(item.get("downUrl"))) {
                    lean.add(url);
                    break;
                }
            }
        }
        return lean;
    }

    /**
     * 本地缓存的服务器配置，其次默认配置，都没有时为 0
     */
    public int getServerAdConfigCache(String key) {
        JSONObject cache = PersistenceData.getInstance().getDynamicAdConfig();
        if (cache != null && cache.containsKey(key)) {
            return cache.getIntValue(key);
        }
        Object value = DataManager.DYNAMIC_CONFIG.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public abstract int getServerAdConfig(String key);

    public abstract ArrayList<Object> getServerAdConfigArray(String key);

    public abstract void setLoginData(Object loginData);

    public Object getAndroidLoginData() {
        return mAndroidLoginData;
    }

    public boolean isAndroidLogin() {
        return mAndroidLoginData != null;
    }

    public List<NavigateData> getRandomAppNavigateList() {
        List<NavigateData> list = new ArrayList<>();
        for (Map<String, String> item : getRandomNavigateList(navigateList.size(), null)) {
            list.add(new NavigateData(item));
        }
        return list;
    }

    private String getLoginCfg(String key) {
        JSONObject cfg = mAndroidLoginData == null ? null : mAndroidLoginData.getJSONObject("cfg");
        String value = cfg == null ? null : cfg.getString(key);
        return value == null ? "" : value;
    }

    public String getErgeDownloadUrl() {
        return getLoginCfg("erge_url");
    }

    public String getErgePackageName() {
        return getLoginCfg("erge_package");
    }

    public int getNativeAdXOffset(String posId) {
        int[] offset = nativeAdOffsets.get(posId);
        return offset == null ? 0 : offset[0];
    }

    public int getNativeAdYOffset(String posId) {
        int[] offset = nativeAdOffsets.get(posId);
        return offset == null ? 0 : offset[1];
    }

    /**
     * The game saves the native ad offsets for a position through this handler:
     * complete("{\"id\":posId,\"x\":x,\"y\":y}").
     */
    public CompletionHandler<String> getNativeAdConfigSaveHandler() {
        return new CompletionHandler<String>() {
            @Override
            public void complete(String config) {
                JSONObject object = JSON.parseObject(config);
                nativeAdOffsets.put(object.getString("id"), new int[]{object.getIntValue("x"), object.getIntValue("y")});
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(String value) {

            }
        };
    }

    /**
     * 随机排列的游戏列表
     */
    public List<GameInfo> randomJuzhenData() {
        List<GameInfo> list = new ArrayList<>(gameList);
        Collections.shuffle(list);
        return list;
    }

    public boolean isLandscapeGame(String gameId) {
        return !Arrays.asList(SDKConfig.VERTICAL_GAME_NAMES.split(",")).contains(gameId);
    }

    public void saveRechargeData(JSONArray rechargeData) {
        this.rechargeData = rechargeData;
    }

    /**
     * The "type" of the saved recharge item with that product id, or 0.
     */
    public int getOrderdType(String productId) {
        for (int i = 0; i < rechargeData.size(); i++) {
            JSONObject item = rechargeData.getJSONObject(i);
            if (productId.equals(item.getString("product_id"))) {
                return item.getIntValue("type");
            }
        }
        return 0;
    }

    public void updateVipEndTime(long vipEndTime) {
        PersistenceData.getInstance().getContext().getSharedPreferences("DataBase", Context.MODE_PRIVATE)
                .edit().putLong("vip_endtime", vipEndTime).apply();
    }
}
