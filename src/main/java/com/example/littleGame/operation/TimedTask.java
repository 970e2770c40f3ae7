/*
 * Keeps a list of Tasks for one activity and advances every one of them once per second by
 * registering its update with the shared MainTimer. The expected order is construction, then the
 * init or addTask calls that fill the list, then run to start ticking, and finally destroy. While
 * paused, ticks are ignored entirely. A single pending event set by AddEvent runs after the task
 * updates of the next unpaused tick, on the MainTimer thread.
 */
package com.example.littleGame.operation;

import android.app.Activity;

import com.example.littleGame.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 该类用于定时器任务
 */
public class TimedTask {
    private boolean isPause = false;
    private Timer mTimer = null;

    private long startTime;//开始时间
    private WeakReference<Activity> mWeakReference;
    private List<Task> mTaskList = new ArrayList<>();
    private int timerTaskId = -1;

    public TimedTask(Activity context) {
        mWeakReference = new WeakReference<>(context);
        // The shared MainTimer also keeps this activity, so the context must be a BaseActivity.
        MainTimer.getInstance().setActivityContex((BaseActivity) context);
    }

    public TimedTask run() {
        startTime = System.currentTimeMillis();
        openTimer();
        return this;
    }

    public synchronized void initDefaultTask() {
        final Activity activity = mWeakReference.get();
        // 5 * 60 * 1000 gives 300000 ms, five minutes of delay.
        mTaskList.add(new ShowNotNetDialogTask(activity, "showDIalog", 5 * 60 * 1000l));
    }

    public synchronized void initStartActivityTask() {
        final Activity activity = mWeakReference.get();
        mTaskList.add(new NativeAdTask(activity, TaskConst.NATIVE, TaskConst.DEFAULT_TIME));
    }

    /**
     * Names other than NATIVE and BANNER are ignored. Native tasks added here use the 30 s loop
     * time, while the start-up one in initStartActivityTask uses 10 s.
     */
    public synchronized void addTask(String taskName) {
        if (TaskConst.NATIVE.equals(taskName)) {
            Task task = new NativeAdTask(mWeakReference.get(), TaskConst.NATIVE, TaskConst.NATIVE_LOOP_TIME);
            mTaskList.add(task);
        } else if (TaskConst.BANNER.equals(taskName)) {
            Task task = new BannerAdTask(mWeakReference.get(), TaskConst.BANNER, TaskConst.DEFAULT_TIME);
            mTaskList.add(task);
        }
    }

    public void onPause() {
        this.isPause = true;
    }

    public void onResume() {
        this.isPause = false;
    }

    private synchronized void update() {
        if (!isPause) {
            for (Task task : mTaskList) {
                task.update();
            }
            if (evntTemp != null) {
                tmpRunnable.run();
                evntTemp = null;
                tmpRunnable = null;
            }
        }
    }

    /**
     * Returns the first task with that name, or null; several tasks can share a name because
     * addTask does not check for one already present.
     */
    private synchronized Task getTask(String taskName) {
        for (Task task : mTaskList) {
            if (task.taskName.equals(taskName)) {
                return task;
            }
        }
        return null;
    }

    private String evntTemp;
    private Runnable tmpRunnable;

    /**
     * Only one pending event is held. A second call before the next tick replaces the first.
     * A call made while a tick runs waits for it, so the event runs on the next tick.
     */
    public synchronized void AddEvent(String event, Runnable runnable) {
        evntTemp = event;
        tmpRunnable = runnable;
    }

    private void openTimer() {
        timerTaskId = MainTimer.getInstance()
                .on(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                });
    }

    public void cancelTask(String taskName) {
        Task task = getTask(taskName);
        // Tasks that are missing or not currently running are left alone.
        if (task != null && task.isTaskRunning()) {
            task.cancel();
        }
    }

    /**
     * Once destroyed, the list and the activity reference are null, so the object must not be
     * reused.
     */
    public void destroy() {
        // 先从共享定时器注销，避免销毁后继续回调 update
        MainTimer.getInstance().off(timerTaskId);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }


        mTaskList.clear();
        mTaskList = null;
        mWeakReference.clear();
        mWeakReference = null;

    }

    public static class TaskConst {
        public static final String NATIVE = "NativeAdTask";
        public static final String BANNER = "BannerAdTask";
        public static final long DEFAULT_TIME = 10 * 1000l;
        public static final long NATIVE_LOOP_TIME = 30 * 1000l;
    }
}
