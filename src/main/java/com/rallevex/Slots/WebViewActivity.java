/*
 * Shows a full-screen WebView with JavaScript enabled and loads the URL that MiscManager holds
 * when the activity is created.
 */
package com.rallevex.Slots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Full-screen web view for MiscManager.ShowWebView; it loads the URL that MiscManager keeps.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		setContentView(webView);

		// The URL is read only here, so it must be set before the activity starts; later changes
		// do not reach a view that is already open.
		webView.loadUrl(MiscManager.GetUrl());
	}
}
