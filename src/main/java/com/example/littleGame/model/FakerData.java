/*
 * Supplies game, navigation and ad configuration by handing almost every call straight to
 * DataBase, changing behaviour only around the login payload. setLoginData parses the payload into
 * mAndroidLoginData and then persists the online flag and dynamic config from it, so it must run
 * before the cfg-based lookups can see server values. getServerAdConfig and getServerAdConfigArray
 * read the "cfg" object of that payload first and fall back to the local cache or
 * DataManager.DYNAMIC_CONFIG when the payload or key is absent.
 */
package com.example.littleGame.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class FakerData extends DataBase {


    /**
     * Only this setter and addGameInfo(GameInfo) are synchronized here, so they lock this
     * instance; the getters and the other overrides take no lock of their own.
     */
    @Override
    public synchronized void setGameList(List<GameInfo> gameList) {
        super.setGameList(gameList);
    }

    @Override
    public List<GameInfo> getGameList() {
        return super.getGameList();
    }

    @Override
    public synchronized void addGameInfo(GameInfo gameInfo) {
        super.addGameInfo(gameInfo);
    }

    @Override
    public void addGameInfo(Map<String, String> infoMap) {
        super.addGameInfo(infoMap);
    }

    @Override
    public String getGameName(String id) {
        return super.getGameName(id);
    }

    @Override
    public String getGameUrl(String id) {
        return super.getGameUrl(id);
    }

    @Override
    public String getVersion(String id) {
        return super.getVersion(id);
    }

    @Override
    public GameInfo getGameInfo(String id) {
        return super.getGameInfo(id);
    }

    @Override
    public String getAppId(String id) {
        return super.getAppId(id);
    }

    @Override
    public String getGameNameWithNavgate(String id) {
        return super.getGameNameWithNavgate(id);
    }

    @Override
    public String getGameDowlUrlWithNavgate(String id) {
        return super.getGameDowlUrlWithNavgate(id);
    }

    @Override
    public String getGameVersionWithNavgate(String id) {
        return super.getGameVersionWithNavgate(id);
    }

    @Override
    public String getNavigateType(String id) {
        return super.getNavigateType(id);
    }

    @Override
    public void setNavigateList(List<Map<String, String>> list) {
        super.setNavigateList(list);
    }

    @Override
    public List<Map<String, String>> _getNavigateList() {
        return super._getNavigateList();
    }

    @Override
    public List<Map<String, String>> getRandomNavigateList(int countBase, String type) {
        return super.getRandomNavigateList(countBase, type);
    }

    @Override
    public List<String> leanQuietDownloadOkList(List<String> okList) {
        return super.leanQuietDownloadOkList(okList);
    }

    @Override
    public int getServerAdConfigCache(String key) {
        return super.getServerAdConfigCache(key);
    }


    /**
     * A key present in the server cfg wins over the cache: with cfg {"k":3} the call returns 3,
     * while with no login data, no cfg, or no "k" in cfg the value comes from
     * getServerAdConfigCache.
     */
    @Override
    public int getServerAdConfig(String key) {

        if (mAndroidLoginData != null) {
            JSONObject cfg = mAndroidLoginData.getJSONObject("cfg");

            if (cfg != null && cfg.containsKey(key)) {
                return cfg.getIntValue(key);
            }
        }
        //本地缓存继续读
        return getServerAdConfigCache(key);
    }

    @Override
    public ArrayList<Object> getServerAdConfigArray(String key) {
        // Before setLoginData has run, the array comes straight from DataManager.DYNAMIC_CONFIG,
        // cast to a raw ArrayList.
        if (mAndroidLoginData == null) {
            return (ArrayList) DataManager.DYNAMIC_CONFIG.get(key);
        }
        JSONObject cfg = mAndroidLoginData.getJSONObject("cfg");
        if (cfg != null && cfg.containsKey(key)) {
            JSONArray array = cfg.getJSONArray(key);
            // Copies each element of the server array into a fresh ArrayList, because the fastjson
            // JSONArray is a List but not an ArrayList and so cannot be returned as the declared
            // type.
            ArrayList<Object> list = new ArrayList<>();

            for (int i = 0; i < array.size(); i++) {
                list.add(array.get(i));
            }

            return list;
        }

        // Reached when login data exists but cfg lacks the key, giving the same fallback as the
        // no-login case.
        return (ArrayList) DataManager.DYNAMIC_CONFIG.get(key);
    }

    @Override
    public void setLoginData(Object loginData) {
        // The argument is converted with toString and parsed as a JSON object, so a null argument
        // throws before anything is stored; the parse must precede cacheDynamicConfig, which reads
        // mAndroidLoginData.
        mAndroidLoginData = JSON.parseObject(loginData.toString());
        cacheDynamicConfig();
    }

    /**
     * Needs mAndroidLoginData to be set. The online flag (false when is_show is missing) is
     * applied in memory before it is persisted.
     */
    private void cacheDynamicConfig()
    {
        boolean isOnlineVersion = mAndroidLoginData.getBooleanValue("is_show");
        GameUtil.setOnlineVersion(isOnlineVersion);
        PersistenceData.getInstance().saveIsOnlineVersionCache(isOnlineVersion);

        // When cfg holds a "dynamic_cfg" object only that nested object is cached, otherwise the
        // whole cfg is; with no "cfg" key nothing is cached and only the online flag above is
        // saved.
        if (mAndroidLoginData.containsKey("cfg")) {
            JSONObject cfg = mAndroidLoginData.getJSONObject("cfg");
            if (cfg.containsKey("dynamic_cfg")) {
                JSONObject config = cfg.getJSONObject("dynamic_cfg");
                PersistenceData.getInstance().cacheDynamicConfig(config);
            }
            else
            {
                PersistenceData.getInstance().cacheDynamicConfig(cfg);
            }
        }
    }

    @Override
    public Object getAndroidLoginData() {
        return super.getAndroidLoginData();
    }

    @Override
    public boolean isAndroidLogin() {
        return super.isAndroidLogin();
    }

    @Override
    public List<NavigateData> getRandomAppNavigateList() {
        return super.getRandomAppNavigateList();
    }

    @Override
    public String getErgeDownloadUrl() {
        return super.getErgeDownloadUrl();
    }

    @Override
    public String getErgePackageName() {
        return super.getErgePackageName();
    }

    @Override
    public int getNativeAdXOffset(String posId) {
        return super.getNativeAdXOffset(posId);
    }

    @Override
    public int getNativeAdYOffset(String posId) {
        return super.getNativeAdYOffset(posId);
    }

    @Override
    public CompletionHandler<String> getNativeAdConfigSaveHandler() {

        return super.getNativeAdConfigSaveHandler();
    }

    @Override
    public List<GameInfo> randomJuzhenData() {
        return super.randomJuzhenData();
    }

    @Override
    public boolean isLandscapeGame(String gameId) {
        return super.isLandscapeGame(gameId);
    }
}
