/*
 * Shared test support for the game app. It keeps one server instance and points the app at it, and
 * tracks launched activities so they are destroyed after each test. Tests use idleUntil and
 * passTime to drive the paused main looper. Answers records every callback kind the app uses so
 * tests can check values in arrival order.
 */
package com.example.littleGame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.utils.HttpResponseCall;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.YYWLAssetPackManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import gameserver.GameServer;
import wendu.dsbridge.CompletionHandler;

/**
 * The host's part for tests: the game-server stand-in on 127.0.0.1 with SDKConfig.API_HOST on it
 * before the application is created, launcher activities destroyed after each test, and waits
 * on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and created only while still null, so later test classes reuse the same server and
     * its received list keeps growing across tests.
     */
    protected static GameServer server;
    private final List<ActivityController<BaseActivity>> launched = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new GameServer();
        }
        // Set at every class start, which also puts the host back if an earlier test left it
        // changed.
        SDKConfig.API_HOST = server.url;
    }

    @After
    public void destroyLaunched() {
        // JUnit makes a new instance per test, so this list holds only the current test's
        // activities.
        for (ActivityController<BaseActivity> controller : launched) {
            controller.destroy();
        }
    }

    protected ActivityController<BaseActivity> launch() {
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        launched.add(controller);
        return controller;
    }

    /** Waits for the first request with that act that the server takes from index from on. */
    public static JSONObject awaitRequest(String act, int from) {
        // Held in a one-element array because the lambda cannot assign to a local.
        final JSONObject[] found = new JSONObject[1];
        idleUntil(() -> {
            // Each round rescans from the start index and stops at the first match. For example,
            // with received [login, get_shop_info, add_log], from 1 and act add_log, index 2 is
            // returned.
            for (int i = from; i < server.received.size() && found[0] == null; i++) {
                found[0] = act.equals(server.received.get(i).getString("act")) ? server.received.get(i) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Records what the app hands to a callback. */
    public static class Answers implements CompletionHandler<String>, HttpResponseCall,
            YYWLAssetPackManager.AssetPackManagerHandler {
        /**
         * Holds strings, failure codes as Integer, responses and exceptions in the order they
         * arrive.
         */
        public final List<Object> values = new ArrayList<>();
        public final List<String> progress = new ArrayList<>();
        public int completions;

        @Override
        public void complete(String value) {
            values.add(value);
        }

        @Override
        public void complete() {
            completions++;
        }

        @Override
        public void setProgressData(String value) {
            progress.add(value);
        }

        @Override
        public void setProgressData(double value) {
            // A double is kept in its string form, so 0.5 is stored as "0.5".
            progress.add(String.valueOf(value));
        }

        @Override
        public void failed(int code) {
            values.add(code);
        }

        @Override
        public void onResponse(Object result) {
            values.add(result);
        }

        @Override
        public void onError(Exception e) {
            values.add(e);
        }

        /**
         * The stored value is turned into text first, so a stored string or JSON object can both
         * be parsed.
         */
        public JSONObject json(int i) {
            return JSON.parseObject(String.valueOf(values.get(i)));
        }
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most. With frames paused (for
     * endless animations), each round lets one frame's time pass.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the real clock, not the looper's fake clock, so 10 s is real waiting
        // time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            if (ShadowChoreographer.isPaused()) {
                // Advancing by one frame delay lets due frame callbacks and timed tasks run. A
                // plain idle would only run what is already due.
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The condition is tested only after an idle round, so at least one round always runs.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep lets background threads, such as HTTP calls and the server,
                // make progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the clock on, then lets the shared one-second timer tick twice. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The tick count is read after the jump. Waiting until it exceeds tick + 1 means two more
        // ticks, so a count of 5 waits for 7, even when millis is 0.
        final int tick = MainTimer.getInstance().tick;
        idleUntil(() -> MainTimer.getInstance().tick > tick + 1);
        // A last idle runs whatever those ticks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        // Messages come back in the order they were logged, and they build up over the whole test.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
