/*
 * Launches the activity with its login finished and prints to standard output. The output shows
 * the server address, window title, view tree, login data, current game id and the MAX helper's
 * call log.
 */
package com.example.littleGame;

import android.view.View;
import android.view.ViewGroup;

import com.example.littleGame.model.DataManager;
import com.yywl.libs.maxad.AdHelper;

import org.junit.Test;

/**
 * The start command: runs the app in its host, Robolectric, against the game-server stand-in,
 * and prints what it shows and holds. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        BaseActivity activity = launch().get();
        // Output is printed only after login, so the login and game lines show loaded data.
        idleUntil(() -> DataManager.getInstance().isAndroidLogin());
        System.out.println("server: " + server.url);
        System.out.println("title:  " + activity.getTitle());
        System.out.println("views:");
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("login:  " + DataManager.getInstance().getAndroidLoginData());
        System.out.println("game:   " + activity.getGameUtil().getAppId());
        System.out.println("ads:    " + logs(AdHelper.TAG));
    }

    private static void print(View view, String indent) {
        // A view's id is printed as "#" plus its resource entry name only when it has one. The
        // content root prints as "FrameLayout #content", for example.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first, with two more spaces per level, so children print straight under
                // their parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
