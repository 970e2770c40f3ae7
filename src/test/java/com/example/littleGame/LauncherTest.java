/*
 * Tests the launcher activity against the server. The checks cover login and its queued callbacks,
 * ad SDK calls read from the MAX helper's log, native ad placement from saved offsets, the banner
 * task, the offline prompt, timed tasks and stay-time reports. Time is moved with passTime, and
 * background results are awaited with idleUntil from AppTestBase.
 */
package com.example.littleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.MainHttp;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.operation.TimedTask;
import com.example.littleGame.utils.UUtils;
import com.txmxz.txmxz.R;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LauncherTest extends AppTestBase {
    /**
     * Log tag under which the MAX helper records each call as its name followed by its argument
     * list, for example "initSdk []".
     */
    private static final String MAX = com.yywl.libs.maxad.AdHelper.TAG;

    @Test
    public void appStartLogsInAndHandsTheDataToQueuedCallbacks() {
        final String openid = UUtils.getAndroidTempOpenId(MyApplication.getContext());
        // Application start logs in by itself. The test waits until the stored login data carries
        // this device's openid as userid.
        idleUntil(() -> DataManager.getInstance().isAndroidLogin()
                && openid.equals(((JSONObject) DataManager.getInstance().getAndroidLoginData()).getString("userid")));
        assertTrue(PersistenceData.getInstance().getIsOnlineVersionCache());
        assertEquals("YOUR_MAXAD_BANNER_ID", PersistenceData.getInstance().getDynamicAdConfig().getString("MAXAD_BANNER"));

        MainHttp http = new MainHttp();
        List<Object> got = new ArrayList<>();
        // With the stored login data cleared, the callback must be answered from a new login,
        // whose data contains the openid.
        DataManager.getInstance().mAndroidLoginData = null;
        http.registerLoginCallback(got::add);
        http.androidLogin(null);
        idleUntil(() -> got.size() == 1);
        assertTrue(got.get(0).toString().contains(openid));

        // Port 1 on loopback refuses connections, so this login fails and the queued callback must
        // receive null. The finally block restores the host for later tests.
        SDKConfig.API_HOST = "http://127.0.0.1:1";
        try {
            DataManager.getInstance().mAndroidLoginData = null;
            http.registerLoginCallback(got::add);
            http.androidLogin(null);
            idleUntil(() -> got.size() == 2);
            assertNull(got.get(1));
        } finally {
            SDKConfig.API_HOST = server.url;
        }
    }

    @Test
    public void launcherInitialisesTheAdSdkAndShowsTheSplashOnlineOrTheHouseSplashOffline() {
        launch();
        assertTrue(logs(MAX).containsAll(List.of("initSdk []", "showSplashAd []")));
        goOffline();
        launch();
        // Logs build up across both launches, so a count of 1 means the offline launch did not ask
        // MAX for a splash. The external helper's splash is expected instead.
        assertEquals(1, Collections.frequency(logs(MAX), "showSplashAd []"));
        assertTrue(logs(com.yywl.libs.adexternal.AdHelper.TAG).contains("showSplashAd"));
    }

    private static void saveNativeOffsets(int x, int y) {
        // Passes the save handler the same JSON a game page would send. For example, (100, 200)
        // gives {"id":<app id>,"x":100,"y":200}.
        DataManager.getInstance().getNativeAdConfigSaveHandler()
                .complete("{\"id\":\"" + SDKConfig.YYWL_APP_ID + "\",\"x\":" + x + ",\"y\":" + y + "}");
    }

    /** The id and position of the last native ad created, once it has been shown. */
    private static int[] lastNativeAd(String previousId) {
        // Matches lines such as "createNaviteAd [3, 100, -30]". Offsets may be negative.
        Pattern created = Pattern.compile("createNaviteAd \\[(\\d+), (-?\\d+), (-?\\d+)\\]");
        final Matcher[] last = new Matcher[1];
        idleUntil(() -> {
            for (String log : logs(MAX)) {
                Matcher m = created.matcher(log);
                // Every log is scanned, and the last creation whose id differs from previousId is
                // kept. Null accepts any id.
                if (m.matches() && !m.group(1).equals(previousId)) {
                    last[0] = m;
                }
            }
            // The ad counts only once a matching "nativeAdShow [id]" line exists too.
            return last[0] != null && logs(MAX).contains("nativeAdShow [" + last[0].group(1) + "]");
        });
        // For "createNaviteAd [3, 100, 200]" the result is {100, 200, 0}.
        return new int[]{Integer.parseInt(last[0].group(2)), Integer.parseInt(last[0].group(3)), 0};
    }

    private static String lastNativeId() {
        List<String> shown = new ArrayList<>(logs(MAX));
        shown.removeIf(s -> !s.startsWith("nativeAdShow"));
        // The last shown ad is used, so at least one must have been shown. For example
        // "nativeAdShow [3]" yields "3".
        String log = shown.get(shown.size() - 1);
        return log.substring(log.indexOf('[') + 1, log.indexOf(']'));
    }

    @Test
    public void nativeAdIsPlacedFromTheSavedOffsetsAndQueuedAgainWhenDestroyed() {
        BaseActivity activity = launch().get();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        saveNativeOffsets(100, 200);
        passTime(TimedTask.TaskConst.DEFAULT_TIME);
        int[] at = lastNativeAd(null);
        // Positive offsets are used as they are, from the top-left corner.
        assertEquals(100, at[0]);
        assertEquals(200, at[1]);

        String id = lastNativeId();
        saveNativeOffsets(-50, -30);
        // Destroying the current ad must queue a new one, which reads the newly saved offsets.
        AdSdkInterfaceManager.getInstance().destoryNativeAd(id);
        passTime(TimedTask.TaskConst.NATIVE_LOOP_TIME);
        at = lastNativeAd(id);
        // Negative offsets count from the right and bottom edges. For a width of 1080, -50 gives
        // 1080 - 210 - 50 = 820.
        assertEquals(dm.widthPixels - 210 - 50, at[0]);
        assertEquals(dm.heightPixels - 210 - 30, at[1]);

        id = lastNativeId();
        saveNativeOffsets(39321, 39321);
        AdSdkInterfaceManager.getInstance().destoryNativeAd(id);
        passTime(TimedTask.TaskConst.NATIVE_LOOP_TIME);
        at = lastNativeAd(id);
        assertEquals(dm.widthPixels - 210, at[0]);
        // With 39321 for both offsets, x is the right edge less 210, and y is raised by a further
        // tenth of the height. For a height of 2000 that is 2000 - 210 - 200 = 1590.
        assertEquals(dm.heightPixels - 210 - (int) (dm.heightPixels * 0.10f), at[1]);
    }

    @Test
    public void noNativeAdWhenBothOffsetsAreZeroOrTheGamesNativeAdsAreOff() {
        BaseActivity activity = launch().get();
        saveNativeOffsets(0, 0);
        passTime(TimedTask.TaskConst.DEFAULT_TIME);
        // Offsets of 0 and 0 mean no native ad is created at all.
        assertFalse(logs(MAX).toString().contains("createNaviteAd"));

        Object login = DataManager.getInstance().getAndroidLoginData();
        // Login config with native_ad 0 must block the ad even with valid offsets and the task
        // added directly.
        DataManager.getInstance().setLoginData("{\"is_show\":true,\"cfg\":{\"native_ad\":0}}");
        try {
            saveNativeOffsets(100, 200);
            activity.getTimedTask().addTask(TimedTask.TaskConst.NATIVE);
            passTime(TimedTask.TaskConst.NATIVE_LOOP_TIME);
            assertFalse(logs(MAX).toString().contains("createNaviteAd"));
        } finally {
            // The earlier login data is put back. If there was none, a minimal payload with
            // is_show true is used.
            DataManager.getInstance().setLoginData(login == null ? "{\"is_show\":true}" : login);
        }
    }

    @Test
    public void bannerTaskShowsABannerInTheLauncherAfterTenSeconds() {
        goOffline();
        BaseActivity activity = launch().get();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        activity.getTimedTask().addTask(TimedTask.TaskConst.BANNER);
        passTime(TimedTask.TaskConst.DEFAULT_TIME - 1000);
        // The banner must not appear one second before DEFAULT_TIME, but must appear once that
        // full time has passed.
        assertEquals(0, banner.getChildCount());
        passTime(1000);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void noNetworkPromptAfterFiveMinutesClosesOnDone() {
        goOffline();
        launch();
        // Offline, the prompt must wait the full five minutes. One second short, no dialog exists
        // yet.
        passTime(5 * 60 * 1000 - 1000);
        assertNull(ShadowDialog.getLatestDialog());
        passTime(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please turn on the network for a better experience!",
                ((TextView) dialog.findViewById(R.id.permission_message)).getText().toString());
        // The confirm button must dismiss the dialog.
        dialog.findViewById(R.id.permission_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noPromptWithNetworkOrTheShownAdFlag() {
        launch();
        passTime(5 * 60 * 1000);
        assertNull(ShadowDialog.getLatestDialog());
        PersistenceData.getInstance().getContext().getSharedPreferences("PersistenceData", 0)
                .edit().putBoolean("showed_ad", true).commit();
        goOffline();
        launch();
        passTime(5 * 60 * 1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timedTasksWaitWhilePausedAndSkipCancelledOnes() {
        goOffline();
        ActivityController<BaseActivity> controller = launch();
        controller.pause();
        // While paused, neither the five-minute prompt nor a newly added event may run.
        passTime(5 * 60 * 1000);
        assertNull(ShadowDialog.getLatestDialog());
        int[] events = new int[1];
        controller.get().getTimedTask().AddEvent("evt", () -> events[0]++);
        passTime(0);
        assertEquals(0, events[0]);
        controller.resume();
        passTime(0);
        // Resuming runs the held work: the dialog shows and the event runs once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, events[0]);
        passTime(0);
        // An event runs only once, not again on later ticks.
        assertEquals(1, events[0]);
        TimedTask timed = controller.get().getTimedTask();
        timed.AddEvent("evt", () -> {
            // An event added from another thread while events are running must also run in the
            // same passTime, giving 1 + 10 = 11.
            Thread other = new Thread(() -> timed.AddEvent("next", () -> events[0] += 10));
            other.start();
            try {
                other.join(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        passTime(0);
        assertEquals(11, events[0]);

        ShadowDialog.reset();
        BaseActivity second = launch().get();
        // The task name is used exactly as the activity registers it. Cancelling it must stop the
        // prompt for this launch.
        second.getTimedTask().cancelTask("showDIalog");
        passTime(5 * 60 * 1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharedTimerRunsRegisteredTasksEachSecondUntilTurnedOff() {
        int[] runs = new int[1];
        int start = MainTimer.getInstance().getAppRunTime();
        // on returns an id that off later needs to stop the task.
        int id = MainTimer.getInstance().on(() -> runs[0]++);
        passTime(0);
        assertTrue(runs[0] >= 1);
        assertTrue(MainTimer.getInstance().getAppRunTime() > start);
        MainTimer.getInstance().off(id);
        int stopped = runs[0];
        passTime(0);
        assertEquals(stopped, runs[0]);
    }

    @Test
    public void stayTimeIsPostedAndCountedOnPause() throws InterruptedException {
        ActivityController<BaseActivity> controller = launch();
        int from = server.received.size();
        // A real sleep, since stay time is counted in whole seconds of real time, so at least 1 is
        // expected.
        Thread.sleep(1100);
        controller.pause();
        JSONObject log = awaitRequest("add_userkey_log", from);
        assertEquals(1, log.getIntValue("app_type"));
        int seconds = log.getIntValue("stayorleave_second");
        assertTrue(seconds >= 1);
        // The reported seconds must equal both stored totals, under the app id in CountGameTime
        // and as total_duration.
        assertEquals(seconds, MyApplication.getContext().getSharedPreferences("CountGameTime", 0).getLong(SDKConfig.YYWL_APP_ID, 0));
        assertEquals(seconds, PersistenceData.getInstance().getContext().getSharedPreferences("PersistenceData", 0).getLong("total_duration", 0));

        DataManager.getInstance().addGameInfo(java.util.Map.of("id", "fruit_cut", "version", "3"));
        controller.resume();
        controller.get().showGame(new GameUtil("fruit_cut"), "file:///index.html");
        from = server.received.size();
        controller.pause();
        log = awaitRequest("add_userkey_log", from);
        // After a game is shown, pausing reports app_type 3 with the game's name instead of
        // app_type 1.
        assertEquals(3, log.getIntValue("app_type"));
        assertEquals("fruit_cut", log.getString("gameName"));
    }
}
