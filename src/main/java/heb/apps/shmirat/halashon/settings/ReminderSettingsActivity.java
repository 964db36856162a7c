/*
 * Settings screen for the reminder: an on/off check box, the reminder time, the notification
 * ringtone and vibration, each read from and written to MemorySettings. onCreate fills four rows
 * from the saved values. The adapter's load callback returns their views in that order, and the
 * time, ringtone and vibration holders are kept in fields because later callbacks update them.
 * Turning the reminder off disables those three rows through commitReminder. The time dialog and
 * the system ringtone picker save their result and refresh the row; a newly confirmed time also
 * runs ReminderReceiver directly.
 */
package heb.apps.shmirat.halashon.settings;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TimePicker;

import heb.apps.shmirat.halashon.R;
import heb.apps.shmirat.halashon.ReminderReceiver;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.ViewHolder;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.onLoadListener;
import heb.apps.util.CursorList;

import java.util.ArrayList;

public class ReminderSettingsActivity extends AppCompatActivity {


	/**
	 * Identifies the ringtone picker's result in onActivityResult.
	 */
	private static final int PICK_RINGTONE_REQUET_CODE = 0;
	private ListView lv;
	private MemorySettings ms;
	/**
	 * Assigned inside onLoad; commitReminder and the dialogs read these, so they must not be used
	 * before the adapter has loaded.
	 */
	private ViewHolder holder_time;
	private ViewHolder holder_vibration;
	private ViewHolder holder_ringtone;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		lv = new ListView(this);
		setContentView(lv);
		ms = new MemorySettings(this);
		
		
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		//reminder
		listItems.add(new ListItemCheckBox(getString(R.string.reminder), getString(R.string.alert),ms.isReminder()));
		
		//time reminder
		listItems.add(new ListItem(getString(R.string.time_reminder),getTimeReminder()));
		
		//ringtone
		String songTitle = getString(R.string.default_ringtone);
		Uri uri = ms.getNotificationRingtoneUri();

		// The row shows the saved ringtone's title when RingtoneManager resolves it, otherwise the
		// default-ringtone string.
		if (uri != null) {
			Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
			if (ringtone != null) {
				songTitle = ringtone.getTitle(this);
			}
		}
		listItems.add(new ListItem(getString(R.string.reminder_ringtone), songTitle));
		
		//vibration
		listItems.add(new ListItemCheckBox(getString(R.string.reminder_vibration),getString(R.string.reminder_vibration_explain),ms.isNotificationVibrationTurnOn()));
		
	
		
		SettingsListAdapter sla = new SettingsListAdapter(this,android.R.layout.simple_list_item_1,listItems);
		lv.setAdapter(sla);
		sla.setOnLoadListener(new onLoadListener() {
			
			@Override
			public void onLoad(CursorList<ViewHolder> holders) {
				holders.moveToFirst();
				
				//reminder
				ViewHolder holderReminder = holders.next();
				holderReminder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						ms.setReminder(isChecked);
						// Enables or disables the dependent rows at once to match the new state.
						commitReminder(isChecked);
					}
				});
				
				//time
				holder_time = holders.next();
				holder_time.relativeLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final TimePicker tp = new TimePicker(getBaseContext());
						// The picker uses 24-hour mode, and its child views are blocked from
						// taking focus.
						tp.setIs24HourView(true);
						tp.setFocusableInTouchMode(false);
						tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS); 
						long time = ms.getReminderTime();
						
						// Splits the stored minutes since midnight back into hour and minute: 1290
						// gives 21 and 30.
						int hourOfDay = (int) (time/60);
						int minute = (int) (time%60);
						tp.setCurrentHour(hourOfDay);
						tp.setCurrentMinute(minute);
						
						Builder dialog = new AlertDialog.Builder(ReminderSettingsActivity.this);
						dialog.setTitle(R.string.time_reminder);
						dialog.setView(tp);
						dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The inverse of the split above: 21:30 becomes 21*60+30 = 1290.
								long time = tp.getCurrentHour()*60+tp.getCurrentMinute();
								ms.setReminderTime(time);
								holder_time.subText.setText(getTimeReminder());
								// Runs only on OK; Cancel leaves the saved time and the row
								// unchanged.
								startReceiver();
							}
						});
						dialog.setNegativeButton(android.R.string.cancel, null);
						dialog.create().show();
					}
				});
				
				//choose ringtone
				holder_ringtone = holders.next();
				holder_ringtone.relativeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentPickRing= new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pick_ringtone));
						// Silent and default entries are hidden, and the saved URI, possibly null,
						// is passed as the existing choice.
						intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
						intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
						intentPickRing.putExtra (RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ms.getNotificationRingtoneUri());
						intentPickRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				        startActivityForResult(intentPickRing, PICK_RINGTONE_REQUET_CODE);
					}
				});
				
				//vibration
				holder_vibration = holders.next();
				// Called only after all three dependent holders are assigned, because
				// commitReminder dereferences each of them.
				commitReminder(ms.isReminder());
				holder_vibration.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						ms.setNotificationVibration(isChecked);
					}
				});
			}
		});
		
		
	}
	/**
	 * Formats the stored minutes as zero-padded HH:MM; for example 545 gives hours 9, minutes 5
	 * and the text "09:05".
	 */
	private String getTimeReminder(){
		long time = ms.getReminderTime();
		int hours = (int) (time/60);
		int minutes = (int) (time%60);
		
		String m = String.valueOf(minutes);
		if(m.length() == 1) m = "0" + m;
		String h = String.valueOf(hours);
		if(h.length() == 1) h = "0" + h;
		return h + ":" + m;
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK leaves the saved ringtone unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_RINGTONE_REQUET_CODE:
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null picked URI is stored as null, which getNotificationRingtoneUri then
				// returns as null.
				if(uri == null){
					ms.setNotificationRingtone(null);
				}else{
					ms.setNotificationRingtone(uri.toString());
				}
				
				
				// Refreshes the row with the title of the ringtone just picked.
				String songTitle = RingtoneManager.getRingtone(this, uri).getTitle(this);
				holder_ringtone.subText.setText(songTitle);
				break;

			}
		}
	}
	/**
	 * Calls the receiver's onReceive directly on this activity, synchronously, with a
	 * boot-completed action intent instead of sending a broadcast.
	 */
	private void startReceiver() {
		ReminderReceiver r = new ReminderReceiver();
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		r.onReceive(this, intent);
	}
	/**
	 * Enables or disables the time, ringtone and vibration rows together; when enabling, the time
	 * subtitle is also rewritten from storage.
	 */
	private void commitReminder(boolean commit) {
		holder_time.setEnabled(commit);
		holder_vibration.setEnabled(commit);
		holder_ringtone.setEnabled(commit);
		if(commit)
			holder_time.subText.setText(getTimeReminder());
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			res = true;
			break;
		

		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

}
