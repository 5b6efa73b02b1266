/*
 * Shows a full-screen, transparent, JavaScript-enabled WebView over the activity and routes its
 * link clicks. LoadViewWith raises the web-view and cross-promo flags in MiscManager, then builds
 * and attaches the view on the UI thread, using a new instance of this class as its client.
 * shouldOverrideUrlLoading then closes the view, reloads it, or closes it and opens the link
 * outside. DestroyView clears both flags and tears down the shared static view, so it expects
 * LoadViewWith to have attached one.
 */
package com.rallevex.Slots;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bradaza.cywjavalib.CYWUtil;

@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" }) public class CrossPromoView extends WebViewClient {
	static WebView webView;
	static String URL;

	// The flags are cleared at once on the calling thread, while the teardown is posted to the UI
	// thread, where WebView calls must run.
	public static void DestroyView() {
		MiscManager.WebViewActive(false);
		MiscManager.CrossPromoActive(false);
		((SlotsActivity) CYWUtil.GetInstance().GetContext())
			.runOnUiThread(new Runnable() {
				public void run() {
					webView.stopLoading();
					webView.removeAllViews();
					webView.clearCache(true);
					webView.loadUrl("about:blank");
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
					webView = null;
				}
			});
	}

	// Every branch returns true, so the WebView never follows a link itself; the index.html branch
	// reloads the link explicitly instead.
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret = true;
		// This check runs first, so a URL holding both marker strings closes the view.
		if (url.contains("webViewCall")) {
			ret = true;
			DestroyView();
		}
		else if (url.contains("index.html")) {
			view.loadUrl(url);
		}
		else {
			ret = true;
			DestroyView();
			// Any other link closes the view and reports the reward callback, whether or not it
			// points to a store.
			MiscManager.nativeCrossPromoCallBack("CROSS_PROMO_REWARD_COIN");
			if (url.contains("www.amazon.com") || url.contains("play.google.com")) {
				String alternateurl = "";
				if (url.contains("www.amazon.com"))
					alternateurl = "amzn://apps/";
				else
					alternateurl = "market://";
				// For example, a URL ending in "/details?id=app" gives the path "details?id=app",
				// which is appended to the app-scheme prefix.
				int lastIndex = url.lastIndexOf("/");
				String path = url.substring(lastIndex + 1);
				alternateurl += path;
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alternateurl)));
				} catch (Exception anfe) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		}
		return ret;
	}

	public static void LoadViewWith(String urlString) {
		URL = urlString;
		MiscManager.WebViewActive(true);
		MiscManager.CrossPromoActive(true);
		SlotsActivity.this_class.runOnUiThread(new Runnable() {
				public void run() {
					Display mDisplay = SlotsActivity.this_class.getWindowManager().getDefaultDisplay();
					Point mPoint = new Point();
					try {
						mDisplay.getSize(mPoint);
					} catch (NoSuchMethodError e) {
						mPoint.x = mDisplay.getWidth();
						mPoint.y = mDisplay.getHeight();
					}
					int width = mPoint.x;
					int height = mPoint.y;
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

					// Create the WebView
					webView = new WebView(SlotsActivity.this_class);
					webView.setBackgroundColor(Color.TRANSPARENT);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);

					// Start Javascript for the WebView and register callback functions
					WebSettings webSettings = webView.getSettings();
					webSettings.setJavaScriptEnabled(true);

					CrossPromoView webviewClient = new CrossPromoView();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
						webView.addJavascriptInterface(webviewClient, "JSInterface");

					webView.setWebViewClient(webviewClient);
					// Move events are consumed, so the page cannot be scrolled or dragged; taps
					// still reach the page.
					webView.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return (event.getAction() == MotionEvent.ACTION_MOVE);
							}
						});
					SlotsActivity.this_class.addContentView(webView, params);

					// Load the URL into WebView
					webView.loadUrl(URL);
				}
			});
	}
}
