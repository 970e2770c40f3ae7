package com.google.android.play.core.assetpacks;

/**
 * Stand-in for Play Core's pack location: the folder that holds an installed pack's assets.
 */
public class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
