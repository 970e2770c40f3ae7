/*
 * Opens the protocol web page activity with different protocolType extras. It checks which page
 * the WebView loads and which title the activity sets. A missing extra behaves like type 1, and
 * clicking the close view finishes the activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.example.littleGame.AppTestBase;
import com.example.littleGame.MyApplication;
import com.txmxz.txmxz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProtocolWebViewActivityTest extends AppTestBase {

    /**
     * A null type leaves the extra out entirely, so the activity sees no protocolType rather than
     * a null value.
     */
    private static Activity open(Integer type) {
        Intent intent = new Intent(MyApplication.getContext(), ProtocolWebViewActivity.class);
        if (type != null) {
            intent.putExtra("protocolType", type);
        }
        return Robolectric.buildActivity(ProtocolWebViewActivity.class, intent).setup().get();
    }

    private static void assertPage(Activity activity, String url, String title) {
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webtest)).getLastLoadedUrl());
        assertEquals(title, activity.getTitle().toString());
    }

    @Test
    public void eachProtocolTypeLoadsItsPageAndTitleAndCloseFinishes() {
        assertPage(open(1), "http://www.gamestudio.example/service.html", "用户协议");
        assertPage(open(null), "http://www.gamestudio.example/service.html", "用户协议");
        assertPage(open(2), "http://www.gamestudio.example/hw_private.html", "隐私政策");
        Activity contact = open(7);
        assertPage(contact, "http://www.gamestudio.example/contact.html", "联系我们");
        // performClick runs the close listener at once, so isFinishing is already true on the next
        // line.
        contact.findViewById(R.id.webClose).performClick();
        assertTrue(contact.isFinishing());
    }
}
