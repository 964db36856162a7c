/*
 * Posts the daily-study reminder and always reschedules itself for the next reminder time read
 * from MemorySettings. The alarm it sets sends an intent with no action, so alarm-fired broadcasts
 * show the notification. Broadcasts that carry an action only reschedule.
 */
package heb.apps.shmirat.halashon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import heb.apps.shmirat.halashon.settings.MemorySettings;

import java.util.Calendar;

public class ReminderReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		Log.i(context.getString(R.string.app_name), "Receiver updating");
		
		MemorySettings ms=new MemorySettings(context);

		if (intent==null || intent.getAction()==null)
			if (ms.isReminder()){
				LimudYomiNotification lyn=new LimudYomiNotification(context);
				lyn.notifyLimudYomi();
			}
		AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
		// Cancelling the matching PendingIntent first keeps only one pending alarm for this
		// receiver.
		Intent alarmIntent=new Intent(context,getClass());
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
		am.cancel(pi);
		
		Calendar c=Calendar.getInstance();
		// Both the current time and the saved reminder time are minutes since midnight, e.g. 20:00
		// is 1200.
		long currentTimeMinutes=c.get(Calendar.MINUTE)+(c.get(Calendar.HOUR_OF_DAY)*60);
		long reminderTime=ms.getReminderTime();
		int hourOfDay=(int)(reminderTime/60);
		int minute=(int)(reminderTime%60);
		// If the reminder time has already passed today, the calendar is moved to the next
		// midnight before the hour and minute are set. For example, at 21:30 (1290) with reminderTime
		// 1200 it advances 3 hours to 00:30 tomorrow, then becomes 20:00 tomorrow.
		if (currentTimeMinutes>=reminderTime)
			c.add(Calendar.HOUR_OF_DAY, 24-c.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.HOUR_OF_DAY,hourOfDay);
		c.set(Calendar.MINUTE,minute);
		long time=c.getTimeInMillis();
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}
}
