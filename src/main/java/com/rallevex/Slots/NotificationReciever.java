/*
 * Broadcast receiver that turns each delivered intent into a toast plus a status-bar notification.
 * It reads the "message" and "id" extras, shows the message, and posts a notification under that
 * id whose tap opens SlotsActivity; a later broadcast with the same id replaces it.
 */
package com.rallevex.Slots;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class NotificationReciever extends BroadcastReceiver
{
	/**
	 * Counts notifications posted by this process and is shown as the notification number; it
	 * starts again at zero with a new process.
	 */
	private static int count =0;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the notification is built; release comes
		// after the try, so an exception caught there still reaches it.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
		wl.acquire();
		
	    try
		{
			Bundle extras = intent.getExtras();
			// Missing extras throw inside the try and are only printed, so no notification is
			// shown.
			String message = extras.getString("message");
			int notification_ID = extras.getInt("id");
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		    NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		    PendingIntent i = PendingIntent.getActivity(context, 0, new Intent(context, SlotsActivity.class), 0);
		    Resources res = context.getResources();
		    
		    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		    builder.setContentIntent(i)
		                    .setSmallIcon(R.drawable.icon)
		                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon))
		                    .setWhen(System.currentTimeMillis())
		                    .setAutoCancel(true)
		                    .setContentTitle("Slots of Plunder")
		                    .setContentText(message)
		                    .setSound(Uri.parse("android.resource://com.rallevex.Slots/"+R.raw.msg))
		                    .setDefaults(Notification.DEFAULT_VIBRATE)
		                    .setNumber(++count);
		    
		    Notification notify = builder.build();
		    notificationManager.notify(notification_ID, notify);
	   }
	   catch (Exception e)
	   {
		   e.printStackTrace();
	   }

	   wl.release();
	}
}
