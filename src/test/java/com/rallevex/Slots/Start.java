/*
 * Resolves the launcher activity of the app's own package from the manifest and builds it with the
 * launch intent. It then drives the activity from creation to resumed, prints its lifecycle stage
 * and the window's system UI flags in hex, and asserts that the stage is RESUMED.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the game as Android's launcher would, under Robolectric (README). The
 * native game stand-in prints each call that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The host's part: a device has its Android ID.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");

		// setPackage limits resolution to this app; if no activity answers, resolveActivity gives
		// null and reading activityInfo throws.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		System.out.println("launching " + info.activityInfo.name);
		// setup() runs create, start, postCreate, resume and visible in that order.
		Activity game = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// Runs the tasks posted to the main looper during launch before the stage is read.
		shadowOf(Looper.getMainLooper()).idle();
		Stage stage = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(game);
		System.out.println(info.activityInfo.name + " is " + stage + ", system UI flags 0x"
				+ Integer.toHexString(game.getWindow().getDecorView().getSystemUiVisibility()));
		assertEquals(Stage.RESUMED, stage);
	}
}
