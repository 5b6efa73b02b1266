/*
 * Checks the hourly-bonus reminder through the shadowed AlarmManager. Only a positive number of
 * seconds schedules an alarm, and the plain call fires an hour ahead. Firing that alarm shows a
 * toast and posts a notification. Cancelling clears every alarm, including those launch set.
 */
package com.rallevex.Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends GameTestBase
{
	@Test
	public void hourlyBonusIsScheduledForPositiveSecondsAndItsAlarmNotifies()
	{
		launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Launch schedules reminders of its own, so counts are compared against this baseline.
		int reminders = alarms.getScheduledAlarms().size();

		MiscManager.SetLocalNotificationForHourlyBonusWithTimeRemaining(0);
		MiscManager.SetLocalNotificationForHourlyBonusWithTimeRemaining(-30);
		assertEquals(reminders, alarms.getScheduledAlarms().size());

		// Taken before scheduling, so the expected trigger is about now plus 3,600,000 ms, within
		// the 5-second tolerance.
		long now = System.currentTimeMillis();
		MiscManager.SetLocalNotificationForHourlyBonus();
		ShadowAlarmManager.ScheduledAlarm bonus = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			// The test takes the bonus to be the alarm due within two hours, so launch's reminders
			// must fall later than that.
			if (alarm.getTriggerAtMs() < now + 2 * 3600 * 1000L)
				bonus = alarm;
		}
		assertTrue(Math.abs(bonus.getTriggerAtMs() - (now + 3600 * 1000L)) < 5000);

		alarms.fireAlarm(bonus);
		idle();
		String message = "Your Hourly Bonus is ready! Play for a chance to win extra coins!";
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The bonus notification is posted under id 503749.
		Notification notification = shadowOf(notifications).getNotification(503749);
		assertEquals(message, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Slots of Plunder", notification.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void cancelAllCancelsEveryScheduledNotification()
	{
		launch();
		MiscManager.SetLocalNotificationForHourlyBonusWithTimeRemaining(90);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The two launch reminders (see LaunchTest) plus the 90-second bonus.
		assertEquals(3, shadowOf(alarmManager).getScheduledAlarms().size());

		MiscManager.CancelAllLocalNotification();
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
	}
}
