/*
 * Walks the Samsung connection: launching with the Samsung store starts the account activity, only
 * an OK result binds the IAP service, and destroying the activity unbinds the same
 * ServiceConnection.
 */
package com.bradaza.cywjavalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;

import com.rallevex.Slots.GameTestBase;
import com.rallevex.Slots.SlotsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

public class SamsungBillingTest extends GameTestBase
{
	@Test
	public void accountCheckBindsTheIapServiceAndDestroyUnbindsIt()
	{
		SlotsActivity.billing_store = CYWUtil.BILLING_STORE.SAMSUNG;
		ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
		// Robolectric answers bindService with this binder, so the connection's onServiceConnected
		// can fire.
		host.setComponentNameAndServiceForBindService(new ComponentName("com.sec.android.iap", "IapService"), new Binder());
		launch();

		ShadowActivity.IntentForResult account = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.sec.android.iap.activity.AccountActivity", account.intent.getComponent().getClassName());

		shadowOf(activity).receiveResult(account.intent, Activity.RESULT_CANCELED, null);
		// Robolectric posts connection callbacks to the main looper, so the looper is run before
		// the check.
		idle();
		// A cancelled account check leaves the service unbound and the connection down.
		assertFalse(SamsungInAppBilling.ConnectionEstablished);

		shadowOf(activity).receiveResult(account.intent, Activity.RESULT_OK, null);
		idle();
		assertTrue(SamsungInAppBilling.ConnectionEstablished);

		controller.pause().stop().destroy();
		// Destroying unbinds through the same static connection object that the bind used.
		assertTrue(host.getUnboundServiceConnections().contains(SamsungInAppBilling.IapConnection));
	}
}
