/*
 * Top-level settings screen with two rows, reminder settings and preview settings, each opening
 * its own activity, plus an options menu item that resets all stored settings. The activity is its
 * own adapter load listener, so the row click handlers are attached in onLoad once the adapter
 * supplies the row views. The reset clears the whole MemorySettings store only after the user
 * confirms in a dialog. onCreate also calls RandomInterstitialAd.loadRandomInterstitialAd with
 * this activity.
 */
package heb.apps.shmirat.halashon.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.Toast;

import heb.apps.shmirat.halashon.R;
import heb.apps.shmirat.halashon.RandomInterstitialAd;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.ViewHolder;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.onLoadListener;
import heb.apps.util.CursorList;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements onLoadListener {

	
	private ListView lv;
	

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		lv = new ListView(this);
		setContentView(lv);
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		listItems.add(new ListItem(getString(R.string.reminder_settings), getString(R.string.reminder_settings_discription)));
		listItems.add(new ListItem(getString(R.string.preview_settings), getString(R.string.preview_settings_discription)));
		
		SettingsListAdapter sla = new SettingsListAdapter(this,android.R.layout.simple_list_item_1,listItems);
		lv.setAdapter(sla);
		// Set after setAdapter; onLoad below then wires the two rows.
		sla.setOnLoadListener(this);
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		
		case android.R.id.home:
			finish();
			res = true;
			break;
		// Nothing is cleared until the user presses yes; no just closes the dialog.
		case R.id.item_resetSettings:
			Builder dialog =  new AlertDialog.Builder(this);
			dialog.setTitle(R.string.reset_settings);
			dialog.setMessage(R.string.reset_settings_message);
			dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The application context opens the same "MEMORY" file, so after clearAll
					// every getter returns its default.
					MemorySettings ms = new MemorySettings(getApplicationContext());
					ms.clearAll();
					Toast.makeText(getApplicationContext(), getString(R.string.reset_settings_successfully), Toast.LENGTH_LONG).show();
				}
			});
			dialog.setNegativeButton(android.R.string.no, null);
			dialog.create().show();
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}


	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Adds the reset item from R.menu.settings; returning true lets the menu show.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}



	@Override
	public void onLoad(CursorList<ViewHolder> holders) {
		// Holders come back in the order the items were added in onCreate: reminder first, then
		// preview.
		holders.moveToFirst();

		// reminder settings
		ViewHolder holderReminder = holders.next();
		holderReminder.relativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this,ReminderSettingsActivity.class));
			}
		});
		
		

		// preview settings
		ViewHolder holderPreview = holders.next();
		holderPreview.relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, PreviewSettingsActivity.class));
			
			}
		});
		
		
	}
	


}
