/*
 * Drives the loading screen end to end inside an activity. A game zip is fetched from the test
 * server, unpacked into the files dir and loaded into the game WebView. The test then checks
 * progress, version, cleanup of the download folder and the quiet-download record. A second path
 * unpacks an already open stream directly, and a third shows the failure toast for a missing zip.
 */
package com.example.littleGame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.MainHttp;
import com.example.littleGame.model.DataManager;
import com.txmxz.txmxz.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.net.URL;

public class LoadingDialogTest extends AppTestBase {

    /**
     * The loading screen animates without end: frames run only as the clock moves, and, as on a
     * device, animations advance by drawing, so a removed screen stops.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowView.setUseRealViewAnimations(true);
    }

    /**
     * Waits until the WebView has loaded the unpacked index.html of that game. It then checks that
     * the game util switched to that id and that the file is on disk.
     */
    private static void awaitGame(BaseActivity activity, String id) {
        WebView web = activity.findViewById(R.id.game_view);
        idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/games/" + id + "/index.html"));
        assertEquals(id, activity.getGameUtil().getAppId());
        assertTrue(new File(activity.getFilesDir(), "games/" + id + "/index.html").exists());
    }

    @Test
    public void gameIsDownloadedUnpackedAndRunThenTheScreenQuits() throws Exception {
        BaseActivity activity = launch().get();
        Answers list = new Answers();
        // Fetching the game list first fills the navigate list that the URL lookup below reads.
        new MainHttp().allYYGamedata(list);
        idleUntil(() -> list.values.size() == 1);
        GameUtil app = activity.getGameUtil();
        ViewGroup container = activity.findViewById(R.id.loading_container);
        String url = DataManager.getInstance().getGameDowlUrlWithNavgate("fruit_cut");

        LoadingDialog dialog = new LoadingDialog(activity, container);
        dialog.load(url, app.getRealFilePath("caches"), "fruit_cut");
        awaitGame(activity, "fruit_cut");
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_main_download)).getProgress());
        assertEquals("3", app.getGameVersion("fruit_cut"));
        // The download folder from getRealFilePath is gone, yet caches/gamelist.json under the
        // files dir exists, so these are two different folders.
        assertFalse(new File(app.getRealFilePath("caches")).exists());
        assertTrue(activity.getFilesDir().toString(), new File(activity.getFilesDir(), "caches/gamelist.json").exists());
        // The finished URL is recorded in the quiet_download_ok preference.
        assertTrue(activity.getSharedPreferences("PersistenceData", 0).getString("quiet_download_ok", "").contains(url));
        // quit removes the screen asynchronously, hence the wait for the container to empty.
        dialog.quit();
        idleUntil(() -> container.getChildCount() == 0);

        // This path skips the download and unpacks a stream that is already open; the version read
        // from the served zip is 5.
        new LoadingDialog(activity, container).doUnzipRunGame(new URL(server.url + "/cdn/erge/jump_cat/5/5.zip").openStream(), "jump_cat");
        awaitGame(activity, "jump_cat");
        assertEquals("5", app.getGameVersion("jump_cat"));
    }

    @Test
    public void aFailedDownloadShowsTheDownloadFailToast() {
        BaseActivity activity = launch().get();
        new LoadingDialog(activity, activity.findViewById(R.id.loading_container))
                .load(server.url + "/cdn/erge/no_game/1/1.zip", activity.getGameUtil().getRealFilePath("caches"), "no_game");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
    }
}
