package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * Stand-in for Play Core's pack states: the state of each pack asked for, by name.
 */
public class AssetPackStates {
    private final Map<String, AssetPackState> packStates;

    AssetPackStates(Map<String, AssetPackState> packStates) {
        this.packStates = packStates;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
