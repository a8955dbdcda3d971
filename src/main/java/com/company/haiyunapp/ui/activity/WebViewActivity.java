/*
 * Web page screen started through go, which puts the title and URL in the intent that onCreate
 * reads back with BaseActivity.getString.
 */
package com.company.haiyunapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.haiyunapp.R;
import com.company.haiyunapp.base.BaseActivity;

/**
 * Shows a web page under the given title.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The extra names "title" and "url" must match those read in onCreate; a missing title leaves
     * setTitle with null.
     */
    public static void go(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(getString("title"));
        WebView webView = findViewById(R.id.web_view);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded only after the WebViewClient is set, so even the first redirect stays
        // inside this WebView.
        webView.loadUrl(getString("url"));
    }
}
