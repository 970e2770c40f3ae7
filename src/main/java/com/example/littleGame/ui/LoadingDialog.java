/*
 * Drives the in-activity loading screen for one game: it inflates the loading layout into the
 * given parent, runs its looping animations, downloads the game package through Downloader while
 * updating the progress bar, unzips it into the app's files/games/<gameid>/ folder, then starts
 * the game with GameManager and removes the screen. doUnzipRunGame is a second path that unzips
 * from a stream already in hand. The activity is held weakly and most methods call get() on it, so
 * they expect it still alive; quit sets isQuit so a later unzip completion does not start the
 * game.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.Unzip;
import com.example.littleGame.utils.ZipUtils;
import com.txmxz.txmxz.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import wendu.dsbridge.CompletionHandler;

/**
 * 游戏加载界面
 */

public class LoadingDialog {
    private final String TAG = "LoadingDialog";
    private ProgressBar mBar = null;
    private TextView tx = null;
    private String url;
    private String gameid;
    private String path;
    private ImageView img = null;
    /**
     * The two images alternated by the pulsing effect view.
     */
    private int[] images = new int[]{R.drawable.img1685685825396, R.drawable.img1685685825397};
    /**
     * Index of the image last shown; -1 before the first, so the sequence runs 0, 1, 0, 1 and so
     * on.
     */
    private int effectImageIndex = -1;
    private WeakReference<Activity> mContextReference;
    private View mView;
    private boolean isQuit = false;
    private ViewGroup parent;

    /**
     * Inflating with a non-null parent attaches the layout to it, which initView relies on: it
     * finds views through the activity, so the layout must already be in the activity's window.
     */
    public LoadingDialog(Activity context, ViewGroup parent) {
        mContextReference = new WeakReference<Activity>(context);
        mView = View.inflate(context, R.layout.layout1685685825446, parent);
        mView.setVisibility(View.VISIBLE);
        this.parent = parent;
        initView();
    }

    /**
     * 初始化加载页的 UI信息
     */
    private void initView() {
        final Activity activity = mContextReference.get();
        img = activity.findViewById(R.id.loading_img);
        mBar = activity.findViewById(R.id.pb_main_download);
        tx = activity.findViewById(R.id.loading_label);
        mBar.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.jind).setVisibility(View.VISIBLE);
        tx.setText(R.string.loadingbar_name);

        final View btn_close = activity.findViewById(R.id.btn_game_panel_quit);
        final View ladingView = activity.findViewById(R.id.lading_view);
        if (btn_close != null)
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quit();
                }
            });
        //防止点击穿透
        if (ladingView != null)
            ladingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        Animation rotate_Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);
        rotate_Animation.setInterpolator(new LinearInterpolator());
        rotate_Animation.setFillAfter(false);//不停留在动画结束状态
        rotate_Animation.setStartOffset(0);
        View imgeffect = activity.findViewById(R.id.loading_img_effect);
        if (imgeffect != null) {
            imgeffect.startAnimation(rotate_Animation);
        }
        // Starts the image-swapping fade loop on its own view, alongside the rotation above.
        animation();
        ImageView im_local = activity.findViewById(R.id.loading_img);
        // The loading image moves 50 px up and back, one second each way, forever.
        TranslateAnimation imranim = new TranslateAnimation(0, 0, 0, -50);
        imranim.setDuration(1000);
        imranim.setRepeatMode(Animation.REVERSE);
        imranim.setRepeatCount(Animation.INFINITE);
        imranim.setInterpolator(new LinearInterpolator());
        im_local.setAnimation(imranim);
    }

    /**
     * Fades the effect view out over 800 ms, but the listener fires at the start of that fade and
     * starts a fade-in on the same view, which replaces the fade-out. So each cycle swaps to the
     * next image and fades it in over 800 ms, and the fade-in's end calls animation again.
     */
    private void animation() {
        final ImageView img2 = mContextReference.get()
                .findViewById(R.id.loading_img_effect_ani);

        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setFillAfter(true);
        anim.setDuration(800);
        img2.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Wraps before the pre-increment: from 1 the index resets to -1, so ++ gives 0
                // again.
                if (effectImageIndex >= 1) {
                    effectImageIndex = -1;
                }
                img2.setImageResource(images[++effectImageIndex]);
                AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                anim.setFillAfter(true);
                anim.setDuration(800);
                img2.startAnimation(anim);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Stores the arguments for the handlers, which read these fields later, then starts the
     * download.
     */
    public void load(String url, String path, String gid) {
        this.gameid = gid;
        this.url = url;
        this.path = path;
        load();
    }

    private void load() {
        CompletionHandler handler = new CompletionHandler() {
            @Override
            public void complete(Object retValue) {
                if (retValue != null) {
                    if (mContextReference.get() instanceof Activity) {
                        if (mContextReference.get() != null && !mContextReference.get().isFinishing()) {
                            downloadComplete(String.valueOf(retValue), gameid);
                        }
                    }
                } else {
                    loadFail();
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(Object value) {
                // Progress can arrive as any object; its text is parsed as a float and truncated,
                // so 45.7 becomes 45. Text that is not a number throws NumberFormatException.
                updateLoadProgress((int) Float.parseFloat(String.valueOf(value)));
            }
        };
        Downloader.addLoadTask(path, url, handler, true);
    }

    /**
     * Views are touched only on the UI thread. At 90 or above the label switches to the unzipping
     * text, so that stage shows before unzipping actually begins.
     */
    private void updateLoadProgress(final int progress) {
        mContextReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBar.setProgress(progress);
                if (progress >= 90) {
                    tx.setText(R.string.loadingbar_jieya);
                }
            }
        });
    }

    /**
     * Touches views directly, so it must be called on the UI thread.
     */
    public void setText(int resID) {
        this.tx.setText(resID);
        this.tx.setVisibility(View.VISIBLE);
    }

    private void downloadComplete(String packageName, final String gameid) {
        final GameUtil mGameData = ((BaseActivity) mContextReference.get())
                .getGameUtil();
        CompletionHandler handler = new CompletionHandler() {

            @Override
            public void complete(Object error) {

                // A non-null error is logged and shown with the download_fail toast; the loading
                // screen stays until it is quit.
                if (error != null) {
                    unZipFail(String.valueOf(error));
                } else {

                    if (isQuit) {// 已退出加载页时不再启动游戏
                        return;
                    }
                    // The url is recorded as downloaded and the game started before the caches
                    // folder is deleted and the version saved. If quit came first, none of this
                    // runs, so the url is not recorded and the caches stay.
                    PersistenceData.getInstance().updateQuietDownloadOkList(url);
                    startMiniGame();
                    FileInner.DeleteFile(mGameData.getRealFilePath("caches"));

                    String version = DataManager.getInstance().getVersion(gameid);
                    mGameData.setGameVersion(gameid, version);
                }
            }

            @Override
            public void complete() {
                // do nothing
            }

            @Override
            public void setProgressData(Object value) {
                // do nothing
            }
        };
        GameManager manager = new GameManager(mContextReference.get(), gameid);
        String src = manager.parseRealPath("wx://cache/" + packageName);
        String dst = mContextReference.get().getFilesDir().getPath() + "/games/" + gameid + "/";
        // The destination folders are created before the unzip starts.
        manager.createDirs("games", gameid);

        Unzip unzip = new Unzip(handler);
        unzip.execute(src, dst);
    }

    public void showUnziping() {
        tx.setText(R.string.loadingbar_jieya);
    }

    /**
     * Unzips on the calling thread, then starts the game and quits at once rather than 2000 ms
     * later; startMiniGame's delayed quit still runs afterwards and repeats the same hiding. On
     * IOException the trace is printed, the game is not started and the screen stays.
     */
    public void doUnzipRunGame(InputStream is, String gameid) {
        // startMiniGame reads the field, as it does after load.
        this.gameid = gameid;
        String dst = mContextReference.get().getFilesDir().getPath() + "/games/" + gameid + "/";
        final GameUtil mGameData = ((BaseActivity) mContextReference.get())
                .getGameUtil();
        mGameData.createDirs("games", gameid);
        try {
            ZipUtils.unZipByStream(is, dst);
            startMiniGame();
            quit();
            String version = DataManager.getInstance().getVersion(gameid);
            mGameData.setGameVersion(gameid, version);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast uses the application context and is skipped when the activity is finishing; the
     * loading screen itself is left as it is.
     */
    private void loadFail() {
        Log.e(TAG, "loadFail : ");

        if (!mContextReference.get().isFinishing()) {
            String tip = mContextReference.get().getResources().getString(R.string.download_fail);
            Toast.makeText(mContextReference.get().getApplicationContext(), tip, Toast.LENGTH_LONG).show();
        }
    }

    private void unZipFail(String error) {
        Log.e(TAG, "unZipFail : " + error);
        loadFail();
    }

    /**
     * Runs the game on the UI thread and removes the loading screen 2000 ms later. Each call uses
     * a new Timer thread for that delay, cancelled once it has run.
     */
    private void startMiniGame() {
        mContextReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the gameid field, so load or doUnzipRunGame must have set it first.
                GameManager manager = new GameManager(mContextReference.get(), LoadingDialog.this.gameid);
                manager.setGameHistory(gameid);
                manager.runGame();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        quit();
                        timer.cancel();
                    }
                }, 2000l);
            }
        });
    }

    /**
     * May be called from any thread, including the Timer thread of startMiniGame: the flag is set
     * at once, while the view changes are posted to the UI thread. Hiding loading_layer and
     * emptying the parent removes the whole loading screen, and calling it again repeats the same
     * work. Errors while posting are printed and swallowed.
     */
    public void quit() {
        isQuit = true;
        try {
            if (mContextReference.get() != null && !mContextReference.get().isFinishing()) {
                mContextReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContextReference.get() != null) {
                            View ll = mContextReference.get().findViewById(R.id.loading_layer);
                            if (ll != null) {
                                ll.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE also frees the space the operation layer took in the layout.
     */
    public void hideOprationBtn() {
        final View oprationLayer = mContextReference.get().findViewById(R.id.oprationLayer);
        if (oprationLayer != null) {
            oprationLayer.setVisibility(View.GONE);
        }
    }
}
