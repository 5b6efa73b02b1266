/*
 * Shows a support ticket web page in a full-screen WebView laid over SlotsActivity, and tears it
 * down when the page navigates to a URL containing webViewCall. LoadViewWith stores the URL and
 * sets the web view and support ticket flags in MiscManager, then builds and attaches the view on
 * the UI thread; DestroyView clears the flags and removes and destroys the view. The view and URL
 * are static, so one view exists at a time and DestroyView expects an earlier LoadViewWith.
 */
package com.rallevex.Slots;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bradaza.cywjavalib.CYWUtil;

@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale", "JavascriptInterface"})
@SuppressWarnings("deprecation")
public class SupportTicketView extends WebViewClient
{
	// Shared by LoadViewWith, the runnable it posts, and DestroyView; webView is null again after
	// teardown.
	static String  URL;
    static WebView  webView;
    
    public static void DestroyView()
    {
    	// Flags clear at once, so MiscManager reports the view closed even before the UI-thread
    	// teardown runs.
    	MiscManager.WebViewActive(false);
		MiscManager.SupportTicketActive(false);
    	
    	((SlotsActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread
    	(
        	new Runnable()
        	{
        		@Override
        		public void run()
        		{        			
        			// Hides the soft keyboard first when it is open, using the focused view's
        			// window token.
        			InputMethodManager imm = (InputMethodManager) SlotsActivity.this_class.getSystemService(Context.INPUT_METHOD_SERVICE);
        			
        			//Hide keyboard
        			if (imm.isAcceptingText()) 
        			{
        				imm.hideSoftInputFromWindow(SlotsActivity.this_class.getCurrentFocus().getWindowToken(),0); 
        			} 
        			
        			// Stops loading and clears the view before detaching and destroying it;
        			// destroy comes last since the view must not be used after it, and the field
        			// is nulled so the next LoadViewWith starts fresh.
        			webView.setBackgroundColor(Color.TRANSPARENT);
        			webView.stopLoading();       
        			webView.removeAllViews();
        			webView.clearCache(true);
        			webView.destroyDrawingCache();
        			((ViewGroup) webView.getParent()).removeView(webView);
        			webView.destroy();
        			webView = null;       			
        		}
        	}        
        );
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Any URL containing webViewCall closes the view and returns true, so the closed WebView
    	// does not navigate to it. Every other URL returns false and loads in the page.
    	boolean close = url.contains("webViewCall");
    	// This callback runs on the UI thread, where runOnUiThread runs the teardown at once, so
    	// the WebView is already destroyed when MiscManager hears the ticket closed.
    	if(close)
    	{
    		DestroyView();

    		//Notify platform side
    		MiscManager.SupportTicketClosed();
    	}
    	
        return close;
    }
    public static void LoadViewWith(String webUrl)
    {
        URL = webUrl;
        
        // Flags are set before the view exists, so back key handling in SlotsActivity treats a web
        // view as active right away.
        MiscManager.WebViewActive(true);
		MiscManager.SupportTicketActive(true);
        
        SlotsActivity.this_class.runOnUiThread
        (
        	new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			Display mDisplay = SlotsActivity.this_class.getWindowManager().getDefaultDisplay();  
        			Point p = new Point();
				    // getSize needs API 13; older devices fall back to the deprecated width and
				    // height getters.
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				    {
				        mDisplay.getSize(p);
				    }
				    else 
				    {
				        p.x = mDisplay.getWidth();
				        p.y = mDisplay.getHeight();
				    }
        			int screenWidth = p.x;
        	        int screenHeight = p.y;       			
        					        			        	        
        	        webView = new WebView(SlotsActivity.this_class);
        			WebSettings webSettings = webView.getSettings();
        			
        			webSettings.setJavaScriptEnabled(true); 
        			SupportTicketView webviewClient = new SupportTicketView();  
        			// The same instance serves as the page's WebViewClient and, from API 17, where
        			// a page can reach only its annotated methods, as the JavaScript object named
        			// JSInterface.
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        				webView.addJavascriptInterface(webviewClient, "JSInterface");
        			
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
        			{
        				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        			}
        			
        			webView.requestFocus();       				        					       		  	
        			webView.setWebViewClient(webviewClient);    
        			webView.setFocusable(true);
        			webView.requestFocus(View.FOCUS_DOWN);       			        			
        			 
        			// Sized to the full display in pixels and added over the activity's existing
        			// content, after which the stored URL loads.
        			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
        			SlotsActivity.this_class.addContentView(webView, lp);
        			webView.loadUrl(URL);
        		}
        	}
        );
    }
}
