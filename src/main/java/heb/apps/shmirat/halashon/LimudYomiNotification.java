/*
 * A notification builder that configures itself entirely in its constructor from MemorySettings:
 * optional vibration, a chosen or default sound, default lights, and a tap action that opens
 * MainActivity. notifyLimudYomi then posts the built notification under one fixed id.
 */
package heb.apps.shmirat.halashon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import heb.apps.shmirat.halashon.settings.MemorySettings;

public class LimudYomiNotification extends NotificationCompat.Builder{
	/**
	 * A fixed id means each new reminder replaces the previous one rather than stacking.
	 */
	private static final int NOTIFICATION_ID=0;

	private Context context;
	
	public LimudYomiNotification(Context context) {
		super(context);
		this.context=context;
		MemorySettings ms=new MemorySettings(context);
		if (ms.isNotificationVibrationTurnOn()){
			// Android vibration timings in milliseconds: no delay, buzz 100, pause 100, buzz 300.
			long[] pattern={0,100,100,300};
			setVibrate(pattern);
		}
		//Creates an explicit Intent
		Intent intent = new Intent(context, MainActivity.class);     
		  
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);  
		setContentIntent(pIntent);
		
		int defaults=Notification.DEFAULT_LIGHTS;
		Uri uri=ms.getNotificationRingtoneUri();
		// With no saved ringtone the system default sound is added to the defaults flags;
		// otherwise the saved URI is used and the default sound is left out.
		if (uri==null)
			defaults|=Notification.DEFAULT_SOUND;
		else
			setSound(uri);
		setDefaults(defaults);
		
	    //Builds notification via predefined NotificationCompat.Builder object.
	    setSmallIcon(R.drawable.ic_action_bulb);
	    setContentTitle(context.getString(R.string.app_name));
	    setContentText(context.getString(R.string.notify_text));
	    setTicker(context.getString(R.string.notify_text));
	    // The shown time is when this builder was constructed, not when notifyLimudYomi is called.
	    long when=System.currentTimeMillis();
	    setWhen(when);
	    setAutoCancel(true);
	}
	
	
	public void notifyLimudYomi(){
		final NotificationManager nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		nm.notify(NOTIFICATION_ID, build());
	}
}
