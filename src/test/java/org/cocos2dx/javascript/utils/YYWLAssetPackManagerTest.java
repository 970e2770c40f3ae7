/*
 * Tests sub-game download through the asset pack stub, where packs are folders copied into the
 * files dir. Failures come back through the handler as negative codes, and success as the
 * installed path. fruit_cut and jump_cat resolve to one pack and one path. The singleton keeps
 * that pack installed for the last phase of the first test.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.MyApplication;
import com.google.android.play.core.assetpacks.AssetPackManager;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class YYWLAssetPackManagerTest extends AppTestBase {

    @Test
    public void subGamePackFailsWithItsCodeThenDownloadsWithProgress() {
        YYWLAssetPackManager packs = YYWLAssetPackManager.getInstance();
        String source = AssetPackManager.packsDir;
        Answers failing = new Answers();
        Answers queuedFailing = new Answers();
        // A missing pack folder makes each pack state fail with error -2. The original folder is
        // restored in finally, so the later phases and tests see the real packs.
        AssetPackManager.packsDir = "stubs/no_such_folder";
        try {
            packs.downloadSubGame("fruit_cut", failing);
            // The second request, made while the first is pending, is answered too, with the same
            // -2.
            packs.downloadSubGame("jump_cat", queuedFailing);
            idleUntil(() -> !queuedFailing.values.isEmpty());
        } finally {
            AssetPackManager.packsDir = source;
        }
        assertEquals(List.of(-2), failing.values);
        assertEquals(List.of(-2), queuedFailing.values);
        assertFalse(packs.isExist("fruit_cut"));

        Answers handler = new Answers();
        Answers queued = new Answers();
        packs.downloadSubGame("fruit_cut", handler);
        packs.downloadSubGame("jump_cat", queued);
        idleUntil(() -> !queued.values.isEmpty());
        // Progress reaches the string "100.0", and the handler receives its single result, the
        // path, just once.
        assertEquals("100.0", handler.progress.get(handler.progress.size() - 1));
        String path = (String) handler.values.get(0);
        assertEquals(1, handler.values.size());
        // The queued jump_cat request gets the same path, so both games come from one pack whose
        // folder holds index.html.
        assertEquals(List.of(path), queued.values);
        assertTrue(new File(path, "index.html").exists());
        assertTrue(packs.isExist("jump_cat"));
        assertEquals(path, packs.getSubGamePrePath("jump_cat"));

        Answers installed = new Answers();
        Answers installedAgain = new Answers();
        // Once installed, both requests are answered at once, with no idle wait needed.
        packs.downloadSubGame("jump_cat", installed);
        packs.downloadSubGame("fruit_cut", installedAgain);
        assertEquals(List.of(path), installed.values);
        assertEquals(List.of(path), installedAgain.values);
    }

    @Test
    public void aManagerFirstReachedOfflineFailsWithMinus200UntilTheNetworkIsBack() {
        // The current network info is kept so it can be put back after going offline.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        // A new manager created while offline fails its first download with -200. That handler
        // gets nothing more after the network returns.
        YYWLAssetPackManager packs = new YYWLAssetPackManager();
        assertFalse(packs.isExist("fruit_cut"));
        Answers offline = new Answers();
        packs.downloadSubGame("fruit_cut", offline);
        assertEquals(List.of(-200), offline.values);

        shadowOf(cm).setActiveNetworkInfo(online);
        Answers handler = new Answers();
        packs.downloadSubGame("fruit_cut", handler);
        idleUntil(() -> !handler.values.isEmpty());
        assertTrue(packs.isExist("fruit_cut"));
        assertEquals(List.of(-200), offline.values);
    }
}
