/*
 * Process-wide one-second ticker: a single Timer thread calls update every 1000 ms from
 * construction on, counting ticks and running each registered Runnable in turn on that thread.
 * Callers register with on, keep the returned id and unregister with off; all three hold the
 * instance lock, so registration never overlaps a tick.
 */
package com.example.littleGame.operation;

import com.example.littleGame.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 每秒循环执行已注册的任务
 */
public class MainTimer {

    public int tick = 0;
    Timer timer;
    private static MainTimer instance;
    int taskId = 0;
    Map<Integer, Runnable> timeTasks = new HashMap<>();
    WeakReference<BaseActivity> mWeakReference;

    public void setActivityContex(BaseActivity activity) {
        mWeakReference = new WeakReference<>(activity);
    }

    public static synchronized MainTimer getInstance() {
        if (instance == null) {
            instance = new MainTimer();
        }
        return instance;
    }

    public MainTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                update();

            }
        }, 0, 1000l);
    }

    /**
     * Ids start at 0 and grow by one per call, so an id is never handed out twice.
     */
    public synchronized int on(Runnable runnable) {
        timeTasks.put(taskId, runnable);
        return taskId++;
    }

    public synchronized void off(int id) {
        timeTasks.remove(id);
    }

    private synchronized void update() {
        tick++;
        for (Map.Entry<Integer, Runnable> runnableEntry : timeTasks.entrySet()) {
            runnableEntry.getValue().run();
        }
    }

    public int getAppRunTime() {
        return tick;
    }

    /**
     * After cancel no further ticks occur, and tick keeps its last value.
     */
    public void destory() {
        timer.cancel();
        timeTasks.clear();
    }

}
