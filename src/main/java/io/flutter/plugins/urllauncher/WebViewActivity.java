package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The in-app web view: shows the URL of the extra "url" and closes when its receiver says so
 * (the broadcast ACTION_CLOSE, checked by WebViewActivity$1).
 */
public class WebViewActivity extends Activity {
    public static final String ACTION_CLOSE = "close";
    public static final String URL_EXTRA = "url";
    private BroadcastReceiver closeReceiver;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
        closeReceiver = new WebViewActivity$1(this);
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
