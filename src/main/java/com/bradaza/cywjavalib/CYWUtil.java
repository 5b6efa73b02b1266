/*
 * Process-wide singleton holding the Android context, the target billing store and the billing key
 * material. EnableBilling records the store, turns billing on and stores two hex strings.
 * GetBase64EncodedPublicKey XORs each hex digit of the first string with the cyclically repeated
 * digits of the second and turns the resulting hex pairs into bytes. The context and flags are
 * static, so every instance shares them.
 */
package com.bradaza.cywjavalib;

import android.content.Context;

public class CYWUtil
{
	public enum BILLING_STORE
    {
        GOOGLE, AMAZON, SAMSUNG
    }
	
	private static boolean billingEnabled = false;
	private static boolean isAmazonApp = false;
	
	private static CYWUtil instance = null;
	private static Context context;
	
	public static String userAgentData = "";
	private BILLING_STORE billing_store = BILLING_STORE.GOOGLE;
	
	protected CYWUtil()
	{
	}

	public static CYWUtil GetInstance()
	{
		if(instance == null)
			instance = new CYWUtil();
		return instance;
	}
	
	public void SetContext(Context con)
	{
		context = con;
	}
	
	public Context GetContext()
	{
		return context;
	}
	
	public boolean IsAmazonApp()
	{
		return isAmazonApp;
	}
	public static void SetAmazonApp(boolean isAmazonApp)
	{
		CYWUtil.isAmazonApp = isAmazonApp;
	}
	
	public void SetTargetStore(BILLING_STORE _billing_store)
	{
		billing_store = _billing_store;
	}
	
	public BILLING_STORE GetTargetStore()
	{
		return billing_store;
	}
	
	private static String publicKey;
	private static String salt;
	public void EnableBilling(BILLING_STORE _billing_store, String publicKeyText, String key)
	{
		// Only the AMAZON store sets the Amazon flag; other stores leave it as it was.
		if(_billing_store == BILLING_STORE.AMAZON)
		{
			SetAmazonApp(true);
		}

		billingEnabled = true;
		SetTargetStore(_billing_store);

		publicKey = publicKeyText;
		salt = key;
	}
	
	public boolean IsBillingEnabled()
	{
		return billingEnabled;
	}
	
	public String GetBase64EncodedPublicKey()
	{
		return XOR(publicKey, salt);
	}
	
	/**
	 * Both strings must hold only hex digits, and the key must have an even length. For example,
	 * key "3A" with salt "1" gives 3^1=2 and A^1=B, so "2B" becomes the byte 0x2B, the character
	 * "+".
	 */
	private String XOR(String key, String salt)
	{
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < key.length(); i++)
		{
			sb.append(CharToHex(HexToChar(key.charAt(i)) ^ HexToChar(salt.charAt(i % salt.length()))));
		}
		
		return HexToString(sb.toString());
	}
	
	private char CharToHex(int nybble)
	{
		if (nybble < 0 || nybble > 15)
		{
			throw new IllegalArgumentException();
		}
		return "0123456789ABCDEF".charAt(nybble);
	}
	
	private int HexToChar(char c)
	{
		if (c >= '0' && c <= '9')
		{
			return c - '0';
		}
		if (c >= 'A' && c <= 'F')
		{
			return c - 'A' + 10;
		}
		if (c >= 'a' && c <= 'f')
		{
			return c - 'a' + 10;
		}
		throw new IllegalArgumentException();
	}
	
	private String HexToString(String txtInHex)
	{
		byte [] txtInByte = new byte [txtInHex.length() / 2];
		int j     = 0;
		
		for (int i = 0; i < txtInHex.length(); i += 2)
		{
			// Byte.parseByte accepts only 00 through 7F here, so a pair of 80 or more throws
			// NumberFormatException.
			txtInByte[j++] = Byte.parseByte(txtInHex.substring(i, i + 2), 16);
		}
		
		// Bytes are decoded with the platform default charset.
		return new String(txtInByte);
	}
}
