package com.google.android.play.core.assetpacks;

import android.content.Context;

/**
 * Stand-in for Play Core's factory: one manager for the app.
 */
public class AssetPackManagerFactory {
    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        if (instance == null) {
            instance = new AssetPackManager(context.getApplicationContext());
        }
        return instance;
    }
}
