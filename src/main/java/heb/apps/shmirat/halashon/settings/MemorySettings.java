/*
 * Wraps one private SharedPreferences file named "MEMORY" in typed getters and setters for the
 * app's display options, reminder options and startup flags. Every setter writes a single key and
 * calls commit(), so the value is on disk when the call returns. Every getter supplies its own
 * default, which callers see before the first write and again after clearAll.
 */
package heb.apps.shmirat.halashon.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class MemorySettings {
	private static final String KEY_DERUG_CLICK = "derug";
	private static final String KEY_FIRST_TIME = "f_time";
	private static final String KEY_NIGTH_MODE = "nigth";
	private static final String KEY_FONT = "textFont";
	private static final String KEY_ALIGN_TEXT = "alignText";
	private static final String KEY_TEXT_SIZE = "textSize";
	private static final String KEY_VIBRAION = "vib";
	private static final String KEY_RINGTONE = "ring";
	private static final String KEY_REMINDER = "reminder";
	private static final String KEY_REMINDER_TIME = "time";
	private static final String KEY_VERSION = "ver";
	private static final String KEY_HIDE_MENU = "hideMenu";
	/**
	 * Opened by name in the constructor; any instance built over the same name reads and writes
	 * the same stored values.
	 */
	private SharedPreferences preferences;

	public MemorySettings(Context ctx) {
		preferences = ctx.getSharedPreferences("MEMORY", Context.MODE_PRIVATE);
	}

	public void clearAll() {

		// Removes every key, so each getter falls back to its default afterwards; for example
		// getTextSize returns 18 and isFirstTime returns true again.
		preferences.edit().clear().commit();
	}

	public void setSaveNigthMode(boolean b) {
		preferences.edit().putBoolean(KEY_NIGTH_MODE, b).commit();
	}

	public boolean getSaveNigthMode() {
		return preferences.getBoolean(KEY_NIGTH_MODE, false);
	}

	public void setFont(String font) {
		preferences.edit().putString(KEY_FONT, font).commit();
	}

	public String getFont() {
		return preferences.getString(KEY_FONT, "freesanssubset");
	}

	public void setSaveAlignText(boolean b) {
		preferences.edit().putBoolean(KEY_ALIGN_TEXT, b).commit();
	}

	public boolean getSaveAlignText() {
		return preferences.getBoolean(KEY_ALIGN_TEXT, false);
	}

	public void setTextSize(int sizeText) {
		preferences.edit().putInt(KEY_TEXT_SIZE, sizeText).commit();
	}

	public int getTextSize() {
		return preferences.getInt(KEY_TEXT_SIZE, 18);
	}

	/**
	 * Only ever stores false; apart from clearAll, nothing here sets the flag back to true.
	 */
	public void setFirstTime() {
		preferences.edit().putBoolean(KEY_FIRST_TIME, false).commit();
	}

	public boolean isFirstTime() {
		return preferences.getBoolean(KEY_FIRST_TIME, true);
	}

	public void setDerugClicked() {
		preferences.edit().putBoolean(KEY_DERUG_CLICK, true).commit();
	}

	public boolean isDerugClicked() {
		return preferences.getBoolean(KEY_DERUG_CLICK, false);
	}

	public void setNotificationVibration(boolean b) {
		preferences.edit().putBoolean(KEY_VIBRAION, b).commit();
	}

	public boolean isNotificationVibrationTurnOn() {
		return preferences.getBoolean(KEY_VIBRAION, true);// the default is
														// vibration
														// turn on
	}

	/**
	 * A null argument leaves no readable string under the key, so getNotificationRingtoneUri then
	 * returns null.
	 */
	public void setNotificationRingtone(String uri) {
		preferences.edit().putString(KEY_RINGTONE, uri).commit();
	}

	public Uri getNotificationRingtoneUri() {
		String uri = preferences.getString(KEY_RINGTONE, null);
		// Null means no ringtone has been saved; the reminder screen then shows the
		// default-ringtone title.
		return uri != null ? Uri.parse(uri) : null;
	}

	public void setReminder(boolean b) {
		preferences.edit().putBoolean(KEY_REMINDER, b).commit();
	}

	public boolean isReminder() {
		return preferences.getBoolean(KEY_REMINDER, false);
		
	}
	
	/**
	 * The value is minutes since midnight, hour*60+minute; for example 21:30 is stored as 1290.
	 */
	public void setReminderTime(long minues){
		preferences.edit().putLong(KEY_REMINDER_TIME, minues).commit();
	}
	public long getReminderTime(){
		return preferences.getLong(KEY_REMINDER_TIME, 720);//default is 12:00
	}
	
	public void setVersionCode(int verCode) {
		preferences.edit().putInt(KEY_VERSION, verCode).commit();
	}
	public int getVersionCode() {
		// Returns 1 until a version code has been stored.
		return preferences.getInt(KEY_VERSION,1);
	}
	
	public void setHideMenuWhenScroll(boolean hide){
		preferences.edit().putBoolean(KEY_HIDE_MENU, hide).commit();
	}
	public boolean getHideMenuWhenScroll(){
		return preferences.getBoolean(KEY_HIDE_MENU, false);
	}

}
