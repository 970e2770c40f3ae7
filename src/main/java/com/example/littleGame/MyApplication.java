package com.example.littleGame;

import android.app.Application;
import android.content.Context;

import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.AllAppTask;

public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        PersistenceData.getInstance().setContext(this);
        AllAppTask.DoAllTask(this, this);
    }
}
