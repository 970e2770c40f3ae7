/*
 * Streams a zip archive to disk. Each entry becomes a file or directory under the destination, and
 * the same 8 KB buffer is reused for every file.
 */
package com.example.littleGame.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class ZipUtils {

    /**
     * Unpacks every entry of the zip stream under dst and closes the stream.
     */
    public static void unZipByStream(InputStream is, String dst) throws IOException {
        // Closing the ZipInputStream also closes the stream passed in, so callers must not reuse
        // it.
        try (ZipInputStream zip = new ZipInputStream(is)) {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // The entry name is resolved against dst, so "a/b.txt" is written to dst/a/b.txt.
                File file = new File(dst, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for every file, because an archive may list a file
                // without first listing its directory entry.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int n;
                    // read returns the bytes of the current entry only, and stops at the end of
                    // that entry, not the end of the archive.
                    while ((n = zip.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
