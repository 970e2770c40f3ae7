package com.example.littleGame.operation;

import android.app.Activity;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 定时任务：创建后经过 delay 毫秒，在下一次 update 时执行一次 onEvent
 */
public class Task {
    public String taskName;
    private final WeakReference<Activity> mWeakReference;
    private final long startTime;
    private final long delay;
    private boolean isRunning = true;

    public Task(Activity context, String taskName, long delay) {
        mWeakReference = new WeakReference<>(context);
        this.taskName = taskName;
        this.delay = delay;
        startTime = SystemClock.uptimeMillis();
    }

    public Activity getContext() {
        return mWeakReference.get();
    }

    /**
     * Called on each timer tick; runs onEvent once the delay has passed by the clock.
     */
    public void update() {
        if (isRunning && SystemClock.uptimeMillis() - startTime >= delay) {
            isRunning = false;
            onEvent();
        }
    }

    public void onEvent() {
    }

    /**
     * True until the task has run or been cancelled.
     */
    public boolean isTaskRunning() {
        return isRunning;
    }

    public void cancel() {
        isRunning = false;
    }
}
