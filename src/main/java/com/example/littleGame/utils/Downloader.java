package com.example.littleGame.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wendu.dsbridge.CompletionHandler;

/**
 * 后台下载文件到指定目录，进度与结果在主线程回调
 */
public class Downloader {

    /**
     * Downloads url into dir, named after the URL's last segment. Progress arrives as a percent
     * number string when withProgress is set; then complete(fileName), or complete(null) on
     * failure.
     */
    public static void addLoadTask(final String dir, final String url, final CompletionHandler handler, final boolean withProgress) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLengthLong();
                    new File(dir).mkdirs();
                    try (InputStream in = conn.getInputStream();
                         FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (withProgress && total > 0) {
                                final String progress = String.valueOf(done * 100f / total);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.setProgressData(progress);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    fileName = null;
                }
                final String result = fileName;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(result);
                    }
                });
            }
        }).start();
    }
}
