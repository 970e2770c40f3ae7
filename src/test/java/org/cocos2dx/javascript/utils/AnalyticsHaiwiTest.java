/*
 * Checks which analytics events the app sends. It reads them back from the log that the Firebase
 * Analytics stub writes, one line per event, starting with the event name. Covers events sent only
 * once, the game run time and app use time buckets, and the comparison of server ad ids with local
 * ones.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.AppTestBase;
import com.example.littleGame.model.PersistenceData;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsHaiwiTest extends AppTestBase {
    private final AnalyticsHaiwi analytics = AnalyticsHaiwi.getInstance();

    /**
     * Each log line is the event name, a space, then the bundle; this keeps only the names, in
     * order.
     */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (String log : logs(FirebaseAnalytics.TAG)) {
            names.add(log.substring(0, log.indexOf(' ')));
        }
        return names;
    }

    /**
     * Backdates the start of game g by the given seconds, ends it, and returns the newest event
     * name.
     */
    private String runtimeEvent(long seconds) {
        analytics.gameTimeMAP.put("g", System.currentTimeMillis() - seconds * 1000);
        analytics.saveGameRuntime("g");
        List<String> events = events();
        return events.get(events.size() - 1);
    }

    @Test
    public void onceOnlyEventsAreLoggedOnce() {
        // Repeated first-game names and play days are dropped. Only fruit_cut's event and a single
        // login-day event are logged, the latter with day count 1.
        analytics.init();
        analytics.saveFirstGameName("fruit_cut");
        analytics.saveFirstGameName("jump_cat");
        analytics.savePlayDay();
        analytics.savePlayDay();
        analytics.saveNetStatus(false);
        assertEquals(List.of("app_init", "yywlGameid", "yywlLonginDay", "subgame_not_net"), events());
        assertEquals(true, logs(FirebaseAnalytics.TAG).get(2).contains("yywlLonginDay=1"));
    }

    @Test
    public void timeBucketsTakeTheHighestThresholdReached() {
        // Run times fall into the highest bucket reached: 99 s gives 0, 100 gives 100, 650 gives
        // 500 and 1200 gives 1000, all with the _new suffix while the install is recent.
        assertEquals("game_0_new", runtimeEvent(99));
        assertEquals("game_100_new", runtimeEvent(100));
        assertEquals("game_500_new", runtimeEvent(650));
        assertEquals("game_1000_new", runtimeEvent(1200));
        // Moving the install time two days back drops the _new suffix, so 300 s now gives
        // game_300.
        PersistenceData.getInstance().getContext().getSharedPreferences("PersistenceData", 0).edit()
                .putLong("install_time", System.currentTimeMillis() - 2 * PersistenceData.DAY_MILLIS).commit();
        assertEquals("game_300", runtimeEvent(300));
        int count = events().size();
        // A second end for g without a new start logs nothing, and neither does 299 s of use.
        analytics.saveGameRuntime("g");
        analytics.saveAppUseTime(299);
        assertEquals(count, events().size());
        // 450 s reaches time400 and 900 s reaches time800, each logged once.
        analytics.saveAppUseTime(450);
        analytics.saveAppUseTime(900);
        assertEquals(List.of("time400", "time800"), events().subList(count, count + 2));
    }

    @Test
    public void checkAdArgsComparesTheServerIdsWithTheLocalOnes() {
        // Returns 0 with no server ids cached, 1 when all five match the local values, and -1 when
        // any differs. It returns 0 again once one key is missing.
        assertEquals(0, analytics.checkAdArgs());
        JSONObject config = JSONObject.parseObject("{\"MAXAD_BANNER\":\"YOUR_MAXAD_BANNER_ID\","
                + "\"MAXAD_INTERSTITIAL\":\"YOUR_MAXAD_INTERSTITIAL_ID\",\"MAXAD_VIDEO\":\"YOUR_MAXAD_VIDEO_ID\","
                + "\"MAXAD_NATIVE\":\"YOUR_MAXAD_NATIVE_ID\",\"MAXAD_SDK_KEY\":\"YOUR_APPLOVIN_SDK_KEY\"}");
        PersistenceData.getInstance().cacheDynamicConfig(config);
        assertEquals(1, analytics.checkAdArgs());
        config.put("MAXAD_SDK_KEY", "other");
        PersistenceData.getInstance().cacheDynamicConfig(config);
        assertEquals(-1, analytics.checkAdArgs());
        config.remove("MAXAD_VIDEO");
        PersistenceData.getInstance().cacheDynamicConfig(config);
        assertEquals(0, analytics.checkAdArgs());
    }
}
