/*
 * Checks the game's web views by asking each view's WebViewClient how it treats a navigation: true
 * means the client took the URL over, and false lets the view load it. A URL ending in webViewCall
 * closes the view, and app-store links close it and open the store app. The cross promo waits
 * while a support ticket is open.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewsTest extends GameTestBase
{
	/**
	 * Uses the client the view holds, so the result is the game's own routing decision and no page
	 * loads.
	 */
	private static boolean follow(WebView view, String url)
	{
		WebViewClient client = shadowOf(view).getWebViewClient();
		return client.shouldOverrideUrlLoading(view, url);
	}

	@Test
	public void crossPromoWaitsForTheSupportTicketWhichClosesOnlyOnWebViewCall()
	{
		launch();
		MiscManager.ShowSupportTicket("https://support.example.com/ticket");
		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		// The support ticket is open, so the cross promo is held back.
		assertFalse(MiscManager.IsCrossPromoActive());

		WebView ticket = SupportTicketView.webView;
		assertEquals("https://support.example.com/ticket", shadowOf(ticket).getLastLoadedUrl());
		// Ordinary ticket pages go to the view itself, and the ticket stays open.
		assertFalse(follow(ticket, "https://support.example.com/submit"));
		assertTrue(MiscManager.IsSupportTicketActive());

		// The webViewCall URL closes the ticket, detaches its view and then shows the held-back
		// promo.
		assertTrue(follow(ticket, "https://support.example.com/webViewCall"));
		assertFalse(MiscManager.IsSupportTicketActive());
		assertNull(ticket.getParent());
		assertTrue(MiscManager.IsCrossPromoActive());
		assertEquals("https://promo.example.com/index.html", shadowOf(CrossPromoView.webView).getLastLoadedUrl());
	}

	@Test
	public void crossPromoLinksRewardAndOpenTheStoreApp()
	{
		launch();
		game();
		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		WebView promo = CrossPromoView.webView;
		// The client loads promo pages into the same view, so the call returns true and the last
		// loaded URL is the new page.
		assertTrue(follow(promo, "https://promo.example.com/more/index.html"));
		assertEquals("https://promo.example.com/more/index.html", shadowOf(promo).getLastLoadedUrl());

		assertTrue(follow(promo, "https://play.google.com/store/apps/details?id=com.example.game"));
		assertFalse(MiscManager.IsCrossPromoActive());
		assertEquals("game: nativeCrossPromoCallBack(CROSS_PROMO_REWARD_COIN)\n", game());
		assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());

		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		assertTrue(follow(CrossPromoView.webView, "http://www.amazon.com/gp/product/B00TEST"));
		assertEquals("amzn://apps/B00TEST", shadowOf(activity).getNextStartedActivity().getDataString());

		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		// Closing through webViewCall rewards coins too but opens no activity.
		assertTrue(follow(CrossPromoView.webView, "https://promo.example.com/webViewCall"));
		assertFalse(MiscManager.IsWebViewActive());
		assertEquals("game: nativeCrossPromoCallBack(CROSS_PROMO_REWARD_COIN)\n", game());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void likeScreenKeepsItsPagesAndOpensOtherLinks()
	{
		launch();
		MiscManager.ShowLikeScreen("https://like.example.com/index.php");
		WebView like = LikeScreenView.webView;
		// Pages of the like screen stay inside it.
		assertTrue(follow(like, "https://like.example.com/index.php?step=2"));
		assertTrue(MiscManager.IsWebViewActive());

		// Any other link opens in an outside activity and closes the screen.
		assertTrue(follow(like, "https://www.facebook.com/slots"));
		assertFalse(MiscManager.IsWebViewActive());
		assertEquals("https://www.facebook.com/slots", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void showWebViewOpensItsActivityOnTheUrl()
	{
		launch();
		MiscManager.ShowWebView("http://127.0.0.1:8080/help.html");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

		// Built from the started intent, so the page receives the URL that the intent carries.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
		// The web view is the first child of the content frame.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8080/help.html", shadowOf(view).getLastLoadedUrl());
		assertTrue(view.getSettings().getJavaScriptEnabled());
	}
}
