package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.bradaza.cywjavalib.CYWInAppBilling;
import com.bradaza.cywjavalib.CYWUtil;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends GameTestBase
{
	@Test
	public void launchSetsUpBillingFacebookRemindersAndFullScreen()
	{
		launch();
		// raw/key decodes to no usable key: zeros, one for each character of the salt's text
		assertEquals(new String(new char[60]), CYWUtil.GetInstance().GetBase64EncodedPublicKey());
		assertTrue(CYWInAppBilling.IsConnectionEstablished());
		assertTrue(FacebookSdk.isInitialized());
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());
		// Play services are absent: their error dialog asks to install them
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
