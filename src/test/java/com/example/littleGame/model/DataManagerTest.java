/*
 * Checks the game data singleton in three areas. First, lookups by id over the navigate list, and
 * random subsets filtered by type. Second, where ad config values come from: login data first,
 * then the persisted dynamic config, then built-in defaults. Third, native ad offsets saved per
 * position. Every test works on the instance that DataManager.getInstance() returns, so the
 * ad-config test puts back the login data it found.
 */
package com.example.littleGame.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.AppTestBase;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataManagerTest extends AppTestBase {
    private final DataBase data = DataManager.getInstance();

    /**
     * Builds one immutable navigate-list entry. Every game gets version "2", so the version checks
     * below cannot tell games apart.
     */
    private static Map<String, String> game(String id, String type) {
        return Map.of("id", id, "name", "Game " + id, "downUrl", "cdn/" + id + ".zip", "version", "2", "type", type, "imgurl", "");
    }

    @Test
    public void gameAndNavigateListsAnswerByIdAndInRandomSubsets() {
        data.setNavigateList(List.of(game("a", "1"), game("b", "2"), game("c", "1")));
        assertEquals("Game b", data.getGameName("b"));
        assertEquals("cdn/b.zip", data.getGameUrl("b"));
        assertEquals("2", data.getVersion("b"));
        // "727" appears in no entry built by game(), so the app id does not come from these list
        // fields.
        assertEquals("727", data.getAppId("b"));
        assertNull(data.getGameInfo("zz"));
        assertEquals("Game c", data.getGameNameWithNavgate("c"));
        assertEquals("cdn/c.zip", data.getGameDowlUrlWithNavgate("c"));
        assertEquals("2", data.getGameVersionWithNavgate("c"));
        assertEquals("2", data.getNavigateType("b"));
        assertNull(data.getNavigateType("zz"));

        // Only a and c have type "1". Asking for one gives exactly one entry, and asking for ten
        // still yields just a and c.
        assertEquals(1, data.getRandomNavigateList(1, "1").size());
        Set<String> ones = new HashSet<>();
        data.getRandomNavigateList(10, "1").forEach(m -> ones.add(m.get("id")));
        assertEquals(Set.of("a", "c"), ones);
        Set<String> all = new HashSet<>();
        data.getRandomAppNavigateList().forEach(n -> all.add(n.id));
        assertEquals(Set.of("a", "b", "c"), all);
        // Only containment is checked, because the order is random.
        assertTrue(data.randomJuzhenData().containsAll(data.getGameList()));
        // Only the URL that belongs to a listed game is kept; cdn/old.zip matches none.
        assertEquals(List.of("cdn/a.zip"), data.leanQuietDownloadOkList(List.of("cdn/a.zip", "cdn/old.zip")));
    }

    @Test
    public void serverAdConfigComesFromLoginThenCacheThenDefaults() {
        // Kept so the finally block can restore it; when there was none, a minimal payload with
        // is_show true goes back instead.
        Object login = data.getAndroidLoginData();
        try {
            data.mAndroidLoginData = null;
            // With login data cleared, native_ad falls back to 1, an unknown key to 0 and an array
            // key to null.
            assertEquals(1, data.getServerAdConfig(DataBase.NATIVE_AD_KEY));
            assertEquals(0, data.getServerAdConfig("unknown"));
            assertNull(data.getServerAdConfigArray("list"));
            // The cached dynamic config now overrides the defaults: native_ad reads 0 and k reads
            // 5.
            PersistenceData.getInstance().cacheDynamicConfig(JSONObject.parseObject("{\"native_ad\":0,\"k\":5}"));
            assertEquals(0, data.getServerAdConfig(DataBase.NATIVE_AD_KEY));
            assertEquals(5, data.getServerAdConfig("k"));

            // Login data wins over the cache. k comes from cfg.dynamic_cfg (6), native_ad from cfg
            // itself, and is_show false is stored as the online-version flag.
            data.setLoginData("{\"is_show\":false,\"cfg\":{\"dynamic_cfg\":{\"k\":6},\"native_ad\":1,\"list\":[1,2],"
                    + "\"erge_url\":\"u.apk\",\"erge_package\":\"p.erge\"}}");
            assertEquals(1, data.getServerAdConfig(DataBase.NATIVE_AD_KEY));
            assertEquals(6, data.getServerAdConfig("k"));
            assertEquals(List.of(1, 2), data.getServerAdConfigArray("list"));
            assertFalse(PersistenceData.getInstance().getIsOnlineVersionCache());
            assertEquals("u.apk", data.getErgeDownloadUrl());
            assertEquals("p.erge", data.getErgePackageName());

            // Setting the flag to true first shows that a payload without is_show still writes
            // false. It also shows that a key placed directly in cfg (k 7) is read.
            PersistenceData.getInstance().saveIsOnlineVersionCache(true);
            data.setLoginData("{\"cfg\":{\"k\":7}}");
            assertFalse(PersistenceData.getInstance().getIsOnlineVersionCache());
            assertEquals(7, data.getServerAdConfig("k"));
        } finally {
            data.setLoginData(login == null ? "{\"is_show\":true}" : login);
        }
    }

    @Test
    public void nativeOffsetsAreSavedPerPositionAndOrientationFollowsTheVerticalList() {
        // The handler takes a JSON string with a position id and its offsets; a position never
        // saved reads 0.
        data.getNativeAdConfigSaveHandler().complete("{\"id\":\"pos1\",\"x\":12,\"y\":-34}");
        assertEquals(12, data.getNativeAdXOffset("pos1"));
        assertEquals(-34, data.getNativeAdYOffset("pos1"));
        assertEquals(0, data.getNativeAdXOffset("pos2"));
        assertTrue(data.isLandscapeGame("fruit_cut"));
    }
}
