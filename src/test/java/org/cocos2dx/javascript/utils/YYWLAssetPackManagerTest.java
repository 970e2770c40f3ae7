package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.littleGame.AppTestBase;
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
        AssetPackManager.packsDir = "stubs/no_such_folder";
        try {
            packs.downloadSubGame("fruit_cut", failing);
            idleUntil(() -> !failing.values.isEmpty());
        } finally {
            AssetPackManager.packsDir = source;
        }
        assertEquals(List.of(-2), failing.values);
        assertFalse(packs.isExist("fruit_cut"));

        Answers handler = new Answers();
        packs.downloadSubGame("fruit_cut", handler);
        idleUntil(() -> !handler.values.isEmpty());
        assertEquals("100.0", handler.progress.get(handler.progress.size() - 1));
        String path = (String) handler.values.get(0);
        assertEquals(1, handler.values.size());
        assertTrue(new File(path, "index.html").exists());
        assertTrue(packs.isExist("jump_cat"));
        assertEquals(path, packs.getSubGamePrePath("jump_cat"));
    }
}
