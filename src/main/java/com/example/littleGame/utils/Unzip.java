/*
 * Runs a zip extraction off the main thread and reports the outcome back on the main thread.
 * execute starts a new thread for every call and passes the file stream to ZipUtils.unZipByStream.
 * It then posts a single callback through a main-looper Handler.
 */
package com.example.littleGame.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;

import wendu.dsbridge.CompletionHandler;

/**
 * 后台解压，完成后在主线程回调：成功 complete(null)，失败 complete(错误信息)
 */
public class Unzip {
    private final CompletionHandler handler;

    public Unzip(CompletionHandler handler) {
        this.handler = handler;
    }

    public void execute(final String src, final String dst) {
        // The Handler is made on the calling thread but bound to the main looper, so the result is
        // delivered there whatever thread called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // A missing source file throws here, before unzipping starts, and takes the
                    // same error path.
                    ZipUtils.unZipByStream(new FileInputStream(src), dst);
                } catch (Exception e) {
                    // The error text is the exception's toString, for example
                    // "java.io.FileNotFoundException: ..." with its message.
                    error = String.valueOf(e);
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final values.
                final String result = error;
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
