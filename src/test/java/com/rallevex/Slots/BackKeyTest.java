/*
 * Checks the back key: with no web view open the game is asked, and with web views open the
 * activity closes the top one itself and returns true.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class BackKeyTest extends GameTestBase
{
	private boolean back()
	{
		// Returns onKeyDown's result, which is true when the activity handled the key.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void withoutAWebViewTheGameIsAsked()
	{
		launch();
		game();
		back();
		assertEquals("game: nativeHandleBackButton()\n", game());
	}

	@Test
	public void anOpenWebViewClosesSupportTicketFirstThenCrossPromo()
	{
		launch();
		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		assertTrue(back());
		assertFalse(MiscManager.IsCrossPromoActive());
		// Closing the only cross promo also clears the web-view flag.
		assertFalse(MiscManager.IsWebViewActive());

		MiscManager.ShowCrossPromo("https://promo.example.com/index.html");
		MiscManager.ShowSupportTicket("https://support.example.com/ticket");
		// With the support ticket over the cross promo, one press closes only the ticket.
		assertTrue(back());
		assertFalse(MiscManager.IsSupportTicketActive());
		assertTrue(MiscManager.IsCrossPromoActive());
		// Neither press was passed on to the game.
		assertEquals("", game());
	}
}
