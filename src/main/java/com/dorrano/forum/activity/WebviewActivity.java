/*
 * Loads the url extra into a WebView; setting a plain WebViewClient makes link taps load in this
 * same view.
 */
package com.dorrano.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrano.forum.R;

/**
 * Shows the page of the "url" extra. Links on it open here too, not in a browser.
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        // ShareMenusTest opens this screen with the manage url plus ?tid= and the thread id.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
