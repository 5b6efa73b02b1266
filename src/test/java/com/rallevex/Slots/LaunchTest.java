package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.bradaza.cywjavalib.CYWInAppBilling;
import com.facebook.FacebookSdk;

import org.junit.Test;

public class LaunchTest extends GameTestBase
{
	@Test
	public void launchSetsUpBillingFacebookRemindersAndFullScreen()
	{
		launch();
		assertTrue(CYWInAppBilling.IsConnectionEstablished());
		assertTrue(FacebookSdk.isInitialized());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());
		System.err.println(game());
	}
}
