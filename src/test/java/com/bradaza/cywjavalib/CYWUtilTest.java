/*
 * Checks public-key decoding and store selection on the CYWUtil singleton, whose state carries
 * over from one call to the next.
 */
package com.bradaza.cywjavalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CYWUtilTest
{
	/**
	 * Enables Google billing with the given key and salt and returns the key as the library
	 * decoded it.
	 */
	private static String decode(String key, String salt)
	{
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.GOOGLE, key, salt);
		return CYWUtil.GetInstance().GetBase64EncodedPublicKey();
	}

	@Test
	public void keyDecodingXorsHexDigitsWithTheRepeatedSalt()
	{
		// Each pair of hex digits becomes one character: 0x4A xor 0x1F is 0x55, "U"; "4a4A" with
		// "1f" shows that case is ignored and the salt repeats; salt "0" leaves "4869" as "Hi".
		assertEquals("U", decode("4A", "1F"));
		assertEquals("UU", decode("4a4A", "1f"));
		assertEquals("Hi", decode("4869", "0"));
		// "F0" is rejected even though both of its digits are hex.
		assertThrows(NumberFormatException.class, () -> decode("F0", "0"));
		// NumberFormatException extends IllegalArgumentException, so this check accepts either for
		// the non-hex digit G.
		assertThrows(IllegalArgumentException.class, () -> decode("4G", "0"));
	}

	@Test
	public void choosingAmazonMarksAnAmazonAppForGood()
	{
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.AMAZON, "00", "0");
		assertEquals(CYWUtil.BILLING_STORE.AMAZON, CYWUtil.GetInstance().GetTargetStore());
		CYWUtil.GetInstance().EnableBilling(CYWUtil.BILLING_STORE.SAMSUNG, "00", "0");
		assertEquals(CYWUtil.BILLING_STORE.SAMSUNG, CYWUtil.GetInstance().GetTargetStore());
		// Switching to Samsung changes the target store, but the Amazon-app mark stays set.
		assertTrue(CYWUtil.GetInstance().IsAmazonApp());
		assertTrue(CYWUtil.GetInstance().IsBillingEnabled());
	}
}
