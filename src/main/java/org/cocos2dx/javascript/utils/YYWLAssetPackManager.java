/*
 * Downloads and locates an on-demand Play asset pack that holds sub-game content, and reports
 * progress, the local path or an error code to a handler. downloadSubGame starts a request, or
 * queues it with its handler while another one is in progress. registerListener then either finds
 * the pack already on the device, or registers the state listener and calls fetch. State updates
 * decide the outcome: on completion initOnDemand resolves the path and calls complete, on failure
 * the handler gets failed, and in both cases the head of the queue goes back to downloadSubGame.
 * The manager from AssetPackManagerFactory is created only while WIFI or mobile data is active,
 * and getAbsoluteAssetPath retries creating it when it is missing.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.example.littleGame.MyApplication;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YYWLAssetPackManager {
    static final String TAG = "YYWLAA";
    private static YYWLAssetPackManager instance;
    AssetPackManager assetPackManager;
    AssetPackState assetPackState;
    /**
     * True from the start of a request until completion, failure, cancellation or an offline check
     * ends it. While it is true, new requests are queued.
     */
    boolean isDownloading = false;
    /**
     * Name of the pack being handled. downloadSubGame replaces it with the mapped name before each
     * request starts.
     */
    String onDemandAssetPack = "yywl_pack";
    long totalSizeToDownloadInBytes = 0;
    /**
     * The single handler that receives callbacks for the request being served. Each new request
     * replaces it, and it is cleared when offline.
     */
    AssetPackManagerHandler assetPackManagerHandler = null;

    //当前下载时 保存队列  结构 单局游戏 名称 & 游戏handler
    List<String> queue = new ArrayList<>();
    /**
     * Kept index-aligned with queue: both lists are appended together and removed from index 0
     * together.
     */
    List<AssetPackManagerHandler> queueHandler = new ArrayList<>();


    public static synchronized YYWLAssetPackManager getInstance() {
        if (instance == null) {
            instance = new YYWLAssetPackManager();
            // The manager is created only when WIFI or mobile data is active. Without that, the
            // next lookup tries again.
            instance.initAssetPackManager();
        }
        return instance;
    }

    public interface AssetPackManagerHandler {
        void setProgressData(double pro);

        void complete(String url);

        void failed(int code);
    }


    /**
     * Does nothing and always returns false.
     */
    public boolean init() {
        return false;
    }


    public void downloadSubGame(String gameid, AssetPackManagerHandler mHandler) {
        String packName = getPackNameWithGameName(gameid);
        if (isDownloading) {
           // Every game id maps to the same pack name, so a call made while downloading is queued
           // with its handler and started once the download ends.
           queueHandler.add(mHandler);
           queue.add(gameid);
        } else {
            onDemandAssetPack = packName;
            registerDownloadHandler(mHandler);
            isDownloading = true;
            registerListener();
        }
    }

    /**
     * 注册Handler
     *
     * @param assetPackManagerHandler
     */
    public void registerDownloadHandler(AssetPackManagerHandler assetPackManagerHandler) {
        this.assetPackManagerHandler = assetPackManagerHandler;
    }


    public void unregisterDownloadHandler() {
        this.assetPackManagerHandler = null;
    }


    public boolean isExist(String id) {
        // True whenever a pack location is found, which also means the manager exists.
        String path = getAbsoluteAssetPath(getPackNameWithGameName(id), "");
        return path != null;
    }

    /**
     * 获取对应的子游戏路径
     */
    public String getSubGamePrePath(String id) {
        return getAbsoluteAssetPath(getPackNameWithGameName(id), "");
    }

    private String getAbsoluteAssetPath(String assetPackName, String relativeAssetPath) {
        if (assetPackManager == null) {
            // Made once WIFI or mobile data is active; until then nothing is located.
            initAssetPackManager();
            if (assetPackManager == null) {
                return null;
            }
        }
        AssetPackLocation assetPackPath = assetPackManager.getPackLocation(assetPackName);
        if (assetPackPath == null) {
            return null;
        }
        // With an empty relative path the result is the assets folder followed by "/".
        return assetPackPath.assetsPath() + "/" + relativeAssetPath;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Only the WIFI and mobile types count. Any other active type, or no active network,
        // returns false.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    private void initAssetPackManager() {

        if (isInternetConnected(MyApplication.getContext().getApplicationContext())) {
            if (assetPackManager == null) {
                assetPackManager = AssetPackManagerFactory.getInstance(MyApplication.getContext().getApplicationContext());
            }
        } else {
            // When offline, the current handler gets -200. During first creation inside
            // getInstance no handler is set yet, so nothing is reported then.
            if (assetPackManagerHandler != null) {
                assetPackManagerHandler.failed(-200);
            }
        }
    }

    private void initClickedAssetPack() {
        initOnDemand();
    }

    private void initOnDemand() {
        // A non-null path means the pack is present: the handler receives the path and the next
        // queued request starts. Otherwise the pack state is queried.
        String assetsPath = getAbsoluteAssetPath(onDemandAssetPack, "");
        if (assetsPath == null) {
            getPackStates(onDemandAssetPack);
        } else {
            if (assetPackManagerHandler != null) {
                assetPackManagerHandler.complete(assetsPath);
            }
            if (queue.size() > 0) {
                // Both lists shrink together, so each queued game id stays paired with its own
                // handler.
                downloadSubGame(queue.remove(0), queueHandler.remove(0));
            }
        }
    }

    private void getPackStates(String assetPackName) {
        // Only reached after getAbsoluteAssetPath found a manager but no pack location, so
        // assetPackManager is set here.
        assetPackManager.getPackStates(Collections.singletonList(assetPackName))
                .addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
                    @Override
                    public void onComplete(Task<AssetPackStates> task) {
                        try {
                            AssetPackStates assetPackStates = task.getResult();
                            assetPackState = assetPackStates.packStates().get(assetPackName);
                            if (assetPackState != null) {
                                if (assetPackState.status() == 7) {
                                    totalSizeToDownloadInBytes = assetPackState.totalBytesToDownload();
                                    double totalSizeToDownloadInMegabytes = totalSizeToDownloadInBytes / (1024 * 1024);
                                    // The download is started again only for a non-empty pack
                                    // under 150 MB. The long division to megabytes truncates
                                    // first, so 150.9 MB becomes 150 and is skipped, while 149.9
                                    // MB becomes 149 and proceeds.
                                    if (totalSizeToDownloadInBytes > 0 && totalSizeToDownloadInMegabytes < 150) {
                                        registerListener();
                                    }
                                }
                                Log.d(TAG,
                                        "status: " + assetPackState.status() + ", " +
                                                "name: " + assetPackState.name() + ", " +
                                                "errorCode: " + assetPackState.errorCode() + ", " +
                                                "bytesDownloaded: " + assetPackState.bytesDownloaded() + ", " +
                                                "totalBytesToDownload: " + assetPackState.totalBytesToDownload() + ", " +
                                                "transferProgressPercentage: " + assetPackState.transferProgressPercentage());
                            }
                        } catch (Exception e) {
                            Log.d(TAG, String.valueOf(e));
                            // Clearing the busy flag lets the next downloadSubGame call start
                            // instead of being queued.
                            isDownloading = false;
                            // -100: the store's internal error.
                            if (assetPackManagerHandler != null) {
                                assetPackManagerHandler.failed(-100);
                            }
                        }
                    }
                });
    }

    private void registerListener() {
        String assetsPath = getAbsoluteAssetPath(onDemandAssetPack, "");
        if (assetPackManager == null) {
            // Still offline: the handler has been told -200 and is let go.
            isDownloading = false;
            unregisterDownloadHandler();
        } else if (assetsPath == null) {
            // The listener is registered before fetch, so state updates from this fetch reach it.
            // If the pack is already on the device, the fetch is skipped and completion runs at
            // once, ending the download.
            assetPackManager.registerListener(assetPackStateUpdateListener);
            List<String> in = new ArrayList<>();
            in.add(onDemandAssetPack);
            assetPackManager.fetch(in);
            isDownloading = true;
        } else {
            isDownloading = false;
            initClickedAssetPack();
        }
    }

    protected void onDestroy() {
        assetPackManager.unregisterListener(assetPackStateUpdateListener);
    }

    AssetPackStateUpdateListener assetPackStateUpdateListener = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(AssetPackState state) {
            switch (state.status()) {
                case 1: { // pending
                    Log.i(TAG, "Pending");

                    break;
                }
                case 2: { // downloading
                    // Multiplying by 100.0 first gives a double percentage. For example, 30 of 120
                    // MB gives 25.0. The handler receives this 0 to 100 value, not a fraction.
                    double downloaded = state.bytesDownloaded() * 100.0;
                    double percent = downloaded / state.totalBytesToDownload();
                    String PercentDone = String.format("%.2f", percent);
                    Log.i(TAG, "PercentDone=" + PercentDone);
                    if (assetPackManagerHandler != null) {
                        assetPackManagerHandler.setProgressData(percent);
                    }

                    break;
                }
                case 4: { // completed
                    isDownloading = false;
                    // initClickedAssetPack looks up the pack path again, then hands it to the
                    // handler and starts the next queued request.
                    initClickedAssetPack();
                    break;
                }
                case 5: { // failed
                    Log.e(TAG, String.valueOf(state.errorCode()));
                    isDownloading = false;
                    if (assetPackManagerHandler != null) {
                        assetPackManagerHandler.failed(state.errorCode());
                    }
                    // The oldest queued request is started next, as after a completion.
                    if (queue.size() > 0) {
                        downloadSubGame(queue.remove(0), queueHandler.remove(0));
                    }
                    break;
                }
                case 6: { // canceled
                    // Cancellation only clears the flag. The handler gets no call, and queued
                    // requests wait for the next downloadSubGame.
                    isDownloading = false;
                    break;
                }
            }
        }
    };


    String getPackNameWithGameName(String gameName) {
        // The argument is not used. This fixed name is what downloadSubGame stores in
        // onDemandAssetPack and what isExist and getSubGamePrePath look up.
        return "yywl_download_pack";
    }


}
