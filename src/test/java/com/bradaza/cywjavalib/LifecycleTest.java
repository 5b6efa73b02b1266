/*
 * Checks what the slots activity does on stop, destroy and QuitGame: the game hears the home
 * button, the "SoP" file in the files directory is deleted, and the Google billing helper is
 * released to null.
 */
package com.bradaza.cywjavalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallevex.Slots.GameTestBase;
import com.rallevex.Slots.RSFacebookManager;
import com.rallevex.Slots.SlotsActivity;

import java.io.File;

import org.junit.Test;

public class LifecycleTest extends GameTestBase
{
	@Test
	public void stopTellsTheGameAndDestroyDeletesSopAndReleasesBilling() throws Exception
	{
		launch();
		File sop = new File(activity.getFilesDir(), "SoP");
		assertTrue(sop.createNewFile());
		// Clears the lines sent during launch, so only the stop's callback is read.
		game();

		controller.pause().stop();
		assertEquals("game: nativeHandleHomeButton()\n", game());

		controller.destroy();
		assertFalse(sop.exists());
		assertNull(CYWInAppBilling.mHelper);
	}

	@Test
	public void quitGameStopsTokenTrackingAndDestroys() throws Exception
	{
		launch();
		File sop = new File(activity.getFilesDir(), "SoP");
		assertTrue(sop.createNewFile());

		SlotsActivity.QuitGame();
		// QuitGame also stops the Facebook access-token tracker, which the destroy test does not
		// check.
		assertFalse(RSFacebookManager.accessTokenTracker.isTracking());
		assertFalse(sop.exists());
		assertNull(CYWInAppBilling.mHelper);
	}
}
