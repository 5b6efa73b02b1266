package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Play services are absent on this host, so the launch never reaches registration: its steps are
 * called here as onCreate calls them when the check passes.
 */
public class PushRegistrationTest extends GameTestBase
{
	@Test
	public void registrationIdIsRegisteredStoredReusedAndDroppedOnANewVersion() throws Exception
	{
		launch();
		Method registrationId = SlotsActivity.class.getDeclaredMethod("getRegistrationId", Context.class);
		Method register = SlotsActivity.class.getDeclaredMethod("registerInBackground");
		registrationId.setAccessible(true);
		register.setAccessible(true);
		Context app = activity.getApplicationContext();
		assertEquals("", registrationId.invoke(activity, app));

		register.invoke(activity);
		// The registration runs in the background: it ends once it has stored the id.
		for (int i = 0; i < 100 && registrationId.invoke(activity, app).equals(""); i++)
			Thread.sleep(50);
		String id = MiscManager.GetPushRegId();
		assertTrue(id, id.startsWith("000000000000:"));
		assertEquals(id, MiscManager.GetString("PushRegistrationID", ""));
		assertEquals(id, registrationId.invoke(activity, app));

		app.getSharedPreferences("SlotsActivity", Context.MODE_PRIVATE).edit().putInt("appVersion", 0).commit();
		assertEquals("", registrationId.invoke(activity, app));
	}
}
