/*
 * Drives the game's utility calls through MiscManager after a full launch, then checks their
 * effects as Robolectric's shadows see them: saved preferences, device facts, dialogs, window
 * flags, started intents, downloads and the calls printed to the game. Network tests answer from
 * an HTTP server on the loopback address, which records each request in requests; stopServer shuts
 * it after every test. Tests call game() right after launch to drop what launch itself sent, so
 * later checks see only the call under test.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.EditText;

import com.bradaza.cywjavalib.CYWUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MiscManagerTest extends GameTestBase
{
	/**
	 * The current server, replaced by each serve call; null when a test serves nothing.
	 */
	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	/** A server on this machine: each request is recorded and answered with the body given. */
	private String serve(final byte[] body, int port) throws Exception
	{
		// Port 0 lets the system pick a free port, while a given port lets a test bring a server
		// back where a stopped one was; backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// Android hands any content over as a stream; a desktop JVM does that only for types
			// it has no handler of its own for.
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			// The fixed length sends the body with a Content-Length header rather than chunked.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer()
	{
		if (server != null)
			server.stop(0);
	}

	@Test
	public void preferencesKeepValuesAndAnotherTypeGivesTheDefault()
	{
		launch();
		MiscManager.SaveInteger("spins", 12);
		// Five billion exceeds the int range, so only a long keeps it.
		MiscManager.SaveLong("coins", 5000000000L);
		MiscManager.SaveBoolean("music", false);
		MiscManager.SaveString("name", "Anne");
		assertEquals(12, MiscManager.GetInteger("spins", 0));
		assertEquals(5000000000L, MiscManager.GetLong("coins", 0));
		assertFalse(MiscManager.GetBoolean("music", true));
		assertEquals("Anne", MiscManager.GetString("name", ""));
		// "name" holds a string, so reading it as an int gives the default 7 instead of failing.
		assertEquals(7, MiscManager.GetInteger("name", 7));

		MiscManager.SetPushRegId("push-1");
		assertEquals("push-1", MiscManager.GetPushRegId());
		// The push id is also readable as an ordinary string preference under this key.
		assertEquals("push-1", MiscManager.GetString("PushRegistrationID", ""));
	}

	@Test
	public void deviceAndAppFacts()
	{
		launch();
		assertEquals("5e1f00d5a1b2c3d4", MiscManager.GetDeviceID());
		// With no Android ID the device id is null, not an empty string.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertNull(MiscManager.GetDeviceID());
		assertEquals(Build.MODEL, MiscManager.GetDeviceModel());
		assertEquals("1.0", MiscManager.GetVersionName());
		// The version code comes back as a string.
		assertEquals("1", MiscManager.GetVersionCode());
		assertTrue(MiscManager.IsAppInstalled("com.rallevex.Slots"));
		assertFalse(MiscManager.IsAppInstalled("com.example.absent"));
		assertFalse(MiscManager.FileExistInAssets("absent.png"));

		assertTrue(MiscManager.IsConnectedToNetwork());
		// No active network counts as disconnected.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(MiscManager.IsConnectedToNetwork());

		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(MiscManager.IsMessagingSupported());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertFalse(MiscManager.IsMessagingSupported());
	}

	@Test
	public void loaderAndKeepScreenOn()
	{
		launch();
		MiscManager.ShowLoader();
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader instanceof ProgressDialog && loader.isShowing());
		MiscManager.HideLoader();
		assertFalse(loader.isShowing());

		MiscManager.KeepScreenOn(true);
		// Only the keep-screen-on bit is tested, since the window carries other flags too.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		MiscManager.KeepScreenOn(false);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void linksPagesAndMessagesOpenTheirApps()
	{
		launch();
		MiscManager.OpenURL("https://slots.example.com/news");
		assertEquals("https://slots.example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
		MiscManager.OpenFacebookPage("4242", "https://www.facebook.com/slots");
		assertEquals("fb://page/4242", shadowOf(activity).getNextStartedActivity().getDataString());

		MiscManager.ShowMessageUI();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("I invite you to play Slots of Plunder! Spin the reels for a chance to win big! It's a fascinating game from Northwind Games!!", sms.getStringExtra("sms_body"));

		MiscManager.ShowCustFeedEmailUI("u42");
		// The mail intent arrives wrapped in a chooser, so it is taken from EXTRA_INTENT.
		Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("slotsofplunder_android@studio.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Support Request : u42", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("User ID : u42"));
	}

	private String inviteLink()
	{
		MiscManager.ShowEmailUI();
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Takes everything from the last "http" to the end, so the link must close the text.
		return text.substring(text.lastIndexOf("http"));
	}

	@Test
	public void inviteMailLinksTheChosenStore()
	{
		launch();
		assertEquals("https://play.google.com/store/apps/details?id=com.rallevex.Slots", inviteLink());
		CYWUtil.GetInstance().SetTargetStore(CYWUtil.BILLING_STORE.AMAZON);
		// The store set on CYWUtil decides the link; Amazon's is a product page.
		assertEquals("http://www.amazon.com/gp/product/B00CI8BEFW", inviteLink());
		CYWUtil.GetInstance().SetTargetStore(CYWUtil.BILLING_STORE.SAMSUNG);
		assertTrue(inviteLink().startsWith("http://apps.samsung.com/"));
	}

	@Test
	public void httpRequestPostsAndAnswersUnderTheNotificationName() throws Exception
	{
		String url = serve("coins=250".getBytes(), 0) + "/bonus?user=u42";
		launch();
		// Drops what launch sent to the game.
		game();
		MiscManager.HttpRequest(url, "BonusNotification");
		// One POST to the path with its query, e.g. "POST /bonus?user=u42".
		assertEquals("[POST /bonus?user=u42]", requests.toString());
		assertEquals("game: nativeHttpRequestCallBack(BonusNotification, coins=250)\n", game());

		// With no server, the request is tried again until it is answered.
		int port = server.getAddress().getPort();
		// With the server stopped the request fails until serve binds the same port again; the
		// retry runs off the main thread, hence awaitGame.
		server.stop(0);
		MiscManager.HttpRequest(url, "BonusNotification");
		serve("coins=300".getBytes(), port);
		assertEquals("game: nativeHttpRequestCallBack(BonusNotification, coins=300)\n", awaitGame("coins=300"));
	}

	@Test
	public void imagesAreDownloadedOncePerVersion() throws Exception
	{
		// The PNG icon is served under a .jpg name; it is saved as gold_coin.png under dictionary
		// in the files directory.
		String url = serve(Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")), 0) + "/icons/gold_coin.jpg";
		launch();
		game();
		String path = new File(activity.getFilesDir(), "dictionary/gold_coin.png").getAbsolutePath();
		String arrived = "game: nativeIconImageCallBack(" + path + ")\n";

		MiscManager.DownloadImages(new String[] {url}, new String[] {"2"});
		assertEquals(arrived, awaitGame(arrived));
		assertTrue(MiscManager.ImageExistAtPath(path));
		assertTrue(MiscManager.ImageAtCurrentVersion("gold_coin", "2"));

		// The same version asks nothing of the server and the callback comes at once, so game()
		// suffices and the server still counts one request.
		MiscManager.DownloadImages(new String[] {url}, new String[] {"2"});
		assertEquals(arrived, game());
		assertEquals(1, requests.size());

		// A new version downloads again, making two requests.
		MiscManager.DownloadImages(new String[] {url}, new String[] {"3"});
		assertEquals(arrived, awaitGame(arrived));
		assertEquals(2, requests.size());

		MiscManager.RemoveFile(path);
		assertFalse(MiscManager.ImageExistAtPath(path));
	}

	@Test
	public void supportDialogSendsTypedTextAndUpdateAlertOpensItsUrl()
	{
		launch();
		game();
		MiscManager.UserSupportDialogueBox("Support", "Tell us", "Send", "Cancel");
		AlertDialog support = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(support).getView()).setText("The reels stick");
		// Clicking Send passes the typed text to the game and then shows a thank-you alert.
		support.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("game: nativeTextCallBack(The reels stick)\n", game());
		assertEquals("Thank you for your valuable feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		MiscManager.ShowUpdateAlert("Update", "A new version", "Get it", "market://details?id=com.rallevex.Slots");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The update alert can't be dismissed without its button.
		assertFalse(shadowOf(update).isCancelable());
		update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs posted main-thread work before the started intent is read.
		idle();
		assertEquals("market://details?id=com.rallevex.Slots", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
