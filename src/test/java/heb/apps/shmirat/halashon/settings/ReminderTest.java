/*
 * Covers the daily reminder. ReminderSettingsActivity, reached from the first settings row, stores
 * the on switch, time, ringtone and vibration in MemorySettings, and setting the time schedules an
 * alarm. Firing that alarm posts a notification and schedules the next alarm. A boot broadcast
 * only reschedules. The last test checks that the next alarm falls later today when the set time
 * is still ahead, and about a day later once it has passed. Row helpers come from SettingsTest.
 */
package heb.apps.shmirat.halashon.settings;

import static heb.apps.TestUtils.*;
import static heb.apps.shmirat.halashon.settings.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TimePicker;

import heb.apps.shmirat.halashon.R;
import heb.apps.shmirat.halashon.ReminderReceiver;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric's alarm shadow records scheduled alarms so they can be read and fired.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private Notification[] notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void reminderSettingsAreStoredAndTheAlarmPostsTheNotification() {
		SettingsActivity settings = openSettings();
		row(settings, 0).performClick();
		ReminderSettingsActivity a = open(ReminderSettingsActivity.class, nextStarted(settings));
		MemorySettings ms = new MemorySettings(a);
		// Until the reminder is turned on, the time row and the vibration check box are disabled.
		assertFalse(row(a, 1).isEnabled());
		assertFalse(row(a, 3).findViewById(R.id.check_box).isEnabled());

		row(a, 0).performClick();
		assertTrue(ms.isReminder());
		assertTrue(row(a, 1).isEnabled());
		assertTrue(row(a, 3).findViewById(R.id.check_box).isEnabled());

		row(a, 1).performClick();
		TimePicker tp = find(dialog().getWindow().getDecorView(), TimePicker.class);
		tp.setCurrentHour(21);
		tp.setCurrentMinute(5);
		press(DialogInterface.BUTTON_POSITIVE);
		// The time is stored as minutes since midnight: 21*60+5 = 1265, shown in the row as 21:05.
		assertEquals(21 * 60 + 5, ms.getReminderTime());
		assertEquals("21:05", subText(a, 1));
		// Setting the time schedules the alarm at that same hour and minute.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));

		row(a, 2).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		Uri tone = Settings.System.DEFAULT_NOTIFICATION_URI;
		// Registers a 1000 ms duration for the tone's data source with the shadow media player,
		// which needs media info for any source it is asked to play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Delivers the picker's result as if the default notification tone had been chosen.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone, ms.getNotificationRingtoneUri());

		row(a, 3).performClick();
		// Vibration starts on, so one click turns both the check box and the setting off.
		assertFalse(((CheckBox) row(a, 3).findViewById(R.id.check_box)).isChecked());
		assertFalse(ms.isNotificationVibrationTurnOn());

		alarms().fireAlarm(alarm);
		idle();
		Notification n = notifications()[0];
		assertEquals(a.getString(R.string.notify_text), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(tone, n.sound);
		// After posting, the receiver schedules the next reminder.
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void bootOnlySchedulesTheNextReminder() {
		new MemorySettings(context).setReminder(true);
		// setPackage limits the boot broadcast to this app's receivers.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		idle();
		assertNotNull(alarms().peekNextScheduledAlarm());
		// Boot schedules an alarm but posts no notification.
		assertEquals(0, notifications().length);
	}

	@Test
	public void nextReminderIsTodayBeforeTheSetTimeAndTomorrowAfterIt() {
		MemorySettings ms = new MemorySettings(context);
		Calendar now = Calendar.getInstance();
		long minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Each case is {reminder minutes, min and max minutes until the alarm}: two minutes ahead
		// must fire within 0 to 3 minutes, and two minutes ago must fire 23 to 24 hours later.
		long[][] cases = {{minutes + 2, 0, 3}, {minutes - 2, 23 * 60, 24 * 60}};
		for (long[] c : cases) {
			ms.setReminderTime(c[0]);
			// Calling onReceive directly with a boot intent reschedules without posting;
			// getNextScheduledAlarm removes the alarm it returns, so each case reads its own
			// alarm.
			new ReminderReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
			// Integer division by 60000 truncates the gap to whole minutes.
			long inMinutes = (alarms().getNextScheduledAlarm().triggerAtTime - now.getTimeInMillis()) / 60000;
			assertTrue("reminder at " + c[0] + " is in " + inMinutes, inMinutes >= c[1] && inMinutes <= c[2]);
		}
	}
}
