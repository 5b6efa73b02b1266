/*
 * Stand-in for Google Cloud Messaging's client (play-services-gcm is not served). The push
 * service behind it can't be had: registering issues a new unique id for the sender.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging
{
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	public String register(String... senderIds) throws IOException
	{
		if (senderIds == null || senderIds.length == 0)
			throw new IOException("INVALID_SENDER");
		return String.join(",", senderIds) + ":" + UUID.randomUUID();
	}
}
