package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the store's asset delivery. A pack is a folder under {@link #packsDir}; fetch
 * copies it into the app's files dir and reports status 2 with the bytes so far, then 4, or 5
 * with error code -2 for an unknown pack. Updates are delivered on the main thread.
 */
public class AssetPackManager {
    /** Where the store's packs come from; one folder per pack name. */
    public static String packsDir = "stubs/assetpacks";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<AssetPackStateUpdateListener> listeners = new LinkedHashSet<>();

    AssetPackManager(Context context) {
        this.context = context;
    }

    private File installed(String name) {
        return new File(context.getFilesDir(), "assetpacks/" + name + "/assets");
    }

    private List<Path> files(File dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            return walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    private AssetPackState state(String name) {
        File source = new File(packsDir, name);
        try {
            long total = 0;
            for (Path p : files(source)) {
                total += Files.size(p);
            }
            int status = installed(name).isDirectory() ? 4 : 7;
            return new AssetPackState(name, status, 0, status == 4 ? total : 0, total);
        } catch (IOException e) {
            return new AssetPackState(name, 5, -2, 0, 0);
        }
    }

    public AssetPackLocation getPackLocation(String name) {
        File dir = installed(name);
        return dir.isDirectory() ? new AssetPackLocation(dir.getPath()) : null;
    }

    /**
     * Play Core fills these states from the store; here each comes from a local folder, with
     * status 7 for any pack not yet copied.
     */
    public Task<AssetPackStates> getPackStates(List<String> names) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : names) {
            states.put(name, state(name));
        }
        return new Task<>(new AssetPackStates(states));
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Play Core's fetch returns a Task of pack states and downloads from the store. This stub
     * returns nothing, copies a local folder instead, and posts no pending or transferring states,
     * only 2 and then 4.
     */
    public void fetch(List<String> names) {
        for (String name : names) {
            AssetPackState state = state(name);
            if (state.status() == 5) {
                post(state);
                continue;
            }
            Path source = new File(packsDir, name).toPath();
            Path target = new File(context.getFilesDir(), "assetpacks/" + name + ".part").toPath();
            try {
                long done = 0;
                for (Path p : files(source.toFile())) {
                    Path to = target.resolve(source.relativize(p).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                    done += Files.size(p);
                    post(new AssetPackState(name, 2, 0, done, state.totalBytesToDownload()));
                }
                installed(name).getParentFile().mkdirs();
                Files.move(target, installed(name).toPath());
                post(new AssetPackState(name, 4, 0, done, done));
            } catch (IOException e) {
                post(new AssetPackState(name, 5, -100, 0, state.totalBytesToDownload()));
            }
        }
    }

    private void post(final AssetPackState state) {
        main.post(() -> {
            for (AssetPackStateUpdateListener l : new ArrayList<>(listeners)) {
                l.onStateUpdate(state);
            }
        });
    }
}
