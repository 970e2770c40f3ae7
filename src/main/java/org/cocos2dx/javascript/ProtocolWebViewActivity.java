/*
 * Shows one of three web pages in a WebView, with a close button that ends the activity. The page
 * is chosen by the launching intent's "protocolType" int extra: 1 loads the user agreement, 2 the
 * privacy policy, and any other value the contact page. The window title is set to match.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.txmxz.txmxz.R;

public class ProtocolWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout1685685825452);
        WebView webView = findViewById(R.id.webtest);
        View close = findViewById(R.id.webClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The default of 1 means an intent without the extra opens the user agreement; values such
        // as 0 or 3 fall through to the contact page.
        int n = intent.getIntExtra("protocolType",1);
        if(n==1){
            webView.loadUrl("http://www.gamestudio.example/service.html");
            setTitle("用户协议");
        }else if(n==2){
            webView.loadUrl("http://www.gamestudio.example/hw_private.html");
            setTitle("隐私政策");
        }
        else {
            webView.loadUrl("http://www.gamestudio.example/contact.html");
            setTitle("联系我们");
        }
    }
}
