/*
 * Tests MainHttp against the server. It covers the game list with its throttle, cache and bundled
 * fallback, shop info, purchases, coin spending and the collect and user-info reports. The count
 * helper counts requests on the shared server by act, and failures are forced by pointing the API
 * host at a closed port.
 */
package com.example.littleGame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.AppTestBase;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.MyApplication;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.UUtils;
import com.yywl.libs.global_pay.Helper;

import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.Test;

import java.io.File;
import java.util.List;

public class MainHttpTest extends AppTestBase {
    private final MainHttp http = new MainHttp();

    private static long count(String act) {
        // Counts over every request the server has taken since it started, so tests compare counts
        // before and after, never absolute values.
        return server.received.stream().filter(r -> act.equals(r.getString("act"))).count();
    }

    @Test
    public void gameListFillsTheListsAndTheCacheThenIsThrottled() {
        Answers answers = new Answers();
        http.allYYGamedata(answers);
        idleUntil(() -> answers.values.size() == 1);
        DataManager.getInstance().setNavigateList(List.of());
        long requests = count("get_all_yy_game_data");
        // A second call right after the first must not reach the server. It answers with the same
        // list and fills the emptied navigate list again.
        http.allYYGamedata(answers);

        assertEquals(requests, count("get_all_yy_game_data"));
        assertEquals(answers.values.get(0), answers.values.get(1));
        // The download address is built as CDN base + "erge/" + name + "/" + version + "/" +
        // version + ".zip", so fruit_cut version 3 ends in /cdn/erge/fruit_cut/3/3.zip.
        assertEquals(server.url + "/cdn/erge/fruit_cut/3/3.zip", DataManager.getInstance().getGameDowlUrlWithNavgate("fruit_cut"));
        assertEquals("3", DataManager.getInstance().getNavigateType("color_ball"));
        assertEquals("Jump Cat", DataManager.getInstance().getGameInfo("jump_cat").getName());
        assertTrue(new File(MyApplication.getContext().getFilesDir(), "caches/gamelist.json").exists());
    }

    @Test
    public void withoutTheServerTheBundledListServesThenTheCacheWhenSkipped() {
        DataManager.getInstance().setNavigateList(List.of());
        SDKConfig.API_HOST = "http://127.0.0.1:1";
        try {
            http.allYYGamedata(null);
            // With the server unreachable, the list bundled in the app fills the navigate list,
            // using that list's own CDN domain.
            idleUntil(() -> !DataManager.getInstance()._getNavigateList().isEmpty());
        } finally {
            SDKConfig.API_HOST = server.url;
        }
        assertEquals("https://api.littlegame.example/cdn/erge/jump_cat/5/5.zip",
                DataManager.getInstance().getGameDowlUrlWithNavgate("jump_cat"));

        String cached = "{\"errcode\":0,\"data\":{\"cdn_domain\":\"c/\",\"game_list\":[{\"game_name\":\"solo\","
                + "\"version\":\"2\",\"game_category\":\",4\",\"real_name\":\"Solo\",\"real_name_zh\":\"\",\"pic_url\":\"\"}]}}";
        http.writeGameListCache(cached);
        // Marks the list as just fetched, so the next call skips the network and serves the cache.
        PersistenceData.getInstance().updateRequstGameListTime();
        Answers answers = new Answers();
        http.allYYGamedata(answers);
        // No idle is needed, because the cached text is handed to the callback at once and
        // unchanged.
        assertEquals(List.of(cached), answers.values);
        assertEquals("c/erge/solo/2/2.zip", DataManager.getInstance().getGameDowlUrlWithNavgate("solo"));
        // The category ",4" yields type "4", and the CDN domain "c/" gives the download address
        // c/erge/solo/2/2.zip.
        assertEquals("4", DataManager.getInstance().getNavigateType("solo"));
    }

    @Test
    public void shopInfoSavesTheItemsAndSymbolAndSendsTheVersion() {
        Answers answers = new Answers();
        DataManager.getInstance().symbol = "";
        http.rechrgeInfo(answers);
        idleUntil(() -> answers.values.size() == 1);
        assertEquals("$", DataManager.getInstance().symbol);
        assertEquals(2, DataManager.getInstance().getOrderdType("vip_month"));
        // An item not in the shop gives type 0.
        assertEquals(0, DataManager.getInstance().getOrderdType("no_such_item"));

        int from = server.received.size();
        http.rechrgeInfo(answers, 7);
        // The version argument is sent as mydata_version.
        assertEquals(7, awaitRequest("get_shop_info", from).getIntValue("mydata_version"));
        idleUntil(() -> answers.values.size() == 2);
        SDKConfig.API_HOST = "http://127.0.0.1:1";
        try {
            http.rechrgeInfo(answers);
            idleUntil(() -> answers.values.size() == 3);
        } finally {
            SDKConfig.API_HOST = server.url;
        }
        // A failed shop request answers the callback with null.
        assertNull(answers.values.get(2));
    }

    @Test
    public void purchaseIsCancelledUnpaidVerifiedWhenPaidAndNotQueriedTwice() throws InterruptedException {
        BaseActivity activity = launch().get();
        Answers unpaid = new Answers();
        http.payLogic_other_google("vip_month", unpaid, activity);
        idleUntil(() -> unpaid.completions == 1);
        // Unpaid, the purchase answers "cancel pay!" and completes.
        assertEquals(List.of("cancel pay!"), unpaid.values);

        Helper.answerPaid("token-1");
        try {
            Answers paid = new Answers();
            http.payLogic_other_google("vip_month", paid, activity);
            idleUntil(() -> paid.values.size() == 1);
            assertEquals(List.of("pay success!"), paid.values);
            assertTrue(activity.getSharedPreferences("DataBase", 0).getLong("vip_endtime", 0) > 0);

            long queries = count("get_result");
            Answers again = new Answers();
            http.payLogic_other_google("vip_month", again, activity);
            idleUntil(() -> again.completions == 1);
            // The real sleep, then one idle round, gives any late verification request time to
            // reach the server before counting.
            Thread.sleep(300);
            idleUntil(() -> true);
            assertEquals(queries, count("get_result"));
            // Buying an item already bought must only complete. It must send no result query and
            // give no answer.
            assertTrue(again.values.isEmpty());
        } finally {
            Helper.answerPaid(null);
        }
    }

    @Test
    public void coinsAreSpentWhileTheUserHasThem() {
        Answers answers = new Answers();
        http.useCoin(30, answers);
        idleUntil(() -> answers.values.size() == 1);
        http.useCoin(100, answers);
        idleUntil(() -> answers.values.size() == 2);
        // Spending 30 must leave 70.
        assertEquals(70, answers.json(0).getIntValue("coin"));
        assertEquals(1, answers.json(1).getIntValue("errcode"));
        // Spending 100 with 70 left must fail with errcode 1 and leave the balance at 70.
        assertEquals(70, answers.json(1).getIntValue("coin"));
    }

    @Test
    public void collectAndUserInfoArePosted() {
        int from = server.received.size();
        http.sendCollectInfo("fruit_cut");
        http.updateUserInfo("device-token");
        JSONObject collect = awaitRequest("add_log", from);
        assertEquals("fruit_cut", collect.getString("yy_game_name"));
        assertEquals(5, collect.getIntValue("type"));
        JSONObject user = awaitRequest("update_user_info", from);
        // MainHttp sends the token as device_token, whereas FakerHttp uses registration_token.
        assertEquals("device-token", user.getString("device_token"));
        assertEquals(UUtils.getAndroidTempOpenId(MyApplication.getContext()), user.getString("userid"));
    }
}
