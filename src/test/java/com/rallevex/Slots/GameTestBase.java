package com.rallevex.Slots;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.bradaza.cywjavalib.CYWUtil;
import com.bradaza.cywjavalib.FreshProcess;
import com.rubyseven.BillingHelper.IabHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the game as the host would, and reads what reached the native game: the game
 * stand-in prints each call through System.out, which is captured here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;
	protected ActivityController<SlotsActivity> controller;
	protected SlotsActivity activity;

	@Before
	public void captureGame()
	{
		console = System.out;
		System.setOut(new PrintStream(out, true));
		IabHelper.catalogue.clear();
		IabHelper.owned.clear();
		IabHelper.paid.clear();
		IabHelper.storeAvailable = true;
		FreshProcess.reset();
		SlotsActivity.billing_store = CYWUtil.BILLING_STORE.GOOGLE;
		SlotsActivity.alarmList.clear();
		MiscManager.WebViewActive(false);
		MiscManager.CrossPromoActive(false);
		MiscManager.SupportTicketActive(false);
	}

	@After
	public void releaseGame()
	{
		System.setOut(console);
	}

	/** The game created but not yet started, as the host has it before its first idle moment. */
	protected SlotsActivity create()
	{
		// The host's part: a device has its Android ID, normal permissions are granted at install,
		// and Play services are absent, so their ad id service can't be bound.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
				android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.VIBRATE);
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		controller = Robolectric.buildActivity(SlotsActivity.class).create();
		activity = controller.get();
		return activity;
	}

	protected SlotsActivity launch()
	{
		create();
		controller.start().postCreate(null).resume().visible();
		// Each run of Initialize starts a new token tracker, and the tracker of an earlier test's
		// game still listens: a new process would have one.
		RSFacebookManager.accessTokenTracker.stopTracking();
		RSFacebookManager.Initialize();
		idle();
		return activity;
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a call that arrives from a background thread; what reached the game until then. */
	protected String awaitGame(String call) throws InterruptedException
	{
		StringBuilder calls = new StringBuilder();
		for (int i = 0; i < 200 && calls.indexOf(call) < 0; i++)
		{
			Thread.sleep(50);
			calls.append(game());
		}
		return calls.toString();
	}

	/** What reached the game so far, and forgets it. */
	protected String game()
	{
		idle();
		StringBuilder calls = new StringBuilder();
		for (String line : out.toString().split("\n"))
		{
			if (line.startsWith("game: "))
				calls.append(line).append('\n');
		}
		out.reset();
		return calls.toString();
	}
}
