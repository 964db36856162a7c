/*
 * Lists the saved bookmarks by full name and lets the user open or delete each one. Tapping a row
 * opens a dialog whose positive button starts ShowTextActivity for that bookmark and whose neutral
 * button removes it. The list is rebuilt from BookmarksManager after each deletion and after
 * returning from the text screen. The activity closes itself whenever no bookmarks remain. The
 * options menu offers delete-all and up navigation.
 */
package heb.apps.shmirat.halashon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class BookmarksActivity extends AppCompatActivity
{
	private static final int SHOW_TEXT_ACTIVITY_REQUEST_CODE=0;
	private ListView lv;
	private BookmarksManager bm;
	private String[] names;
	/**
	 * The tapped row's position is stored here so the dialog's button callbacks, which run later,
	 * act on that row.
	 */
	private int selectedIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		
		lv=(ListView)findViewById(R.id.listView_bookmarks);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//lock orientation
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// keep screen on
		bm=new BookmarksManager(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// The position matches both names and the manager's indices, because updateList
				// builds names from the manager in the same order.
				selectedIndex=position;
				AlertDialog.Builder builder=new AlertDialog.Builder(BookmarksActivity.this);
				builder.setTitle(names[position]);
				builder.setIcon(R.drawable.ic_action_star_y);
				builder.setPositiveButton("פתח", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
						Intent secAct=new Intent(BookmarksActivity.this, ShowTextActivity.class);
						// The bookmark is passed as its string form, the same format
						// BookmarksManager uses for storage.
						secAct.putExtra(ShowTextActivity.TEXT_ID, bm.get(selectedIndex).toStringFormat());
						startActivityForResult(secAct, SHOW_TEXT_ACTIVITY_REQUEST_CODE);
					}
				});
				builder.setNeutralButton("מחק", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.cancel();
						bm.remove(selectedIndex);
						Toast.makeText(getApplicationContext(), "הסימניה נמחקה בהצלחה", Toast.LENGTH_SHORT).show();
						// Rebuilding the list after a removal also closes the screen if that
						// removal deleted the last bookmark.
						updateList();
					}
				});
				
				AlertDialog mDialog=builder.create();
				mDialog.show();
			}
		});
		
		updateList();
		
		RandomInterstitialAd.loadRandomInterstitialAd(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode==SHOW_TEXT_ACTIVITY_REQUEST_CODE)
		{
    		// Reloads the bookmarks from storage before rebuilding, so the list matches what is
    		// saved when the user returns.
    		bm.update();
    		updateList();
		}
	}
	
	private void updateList()
	{
		// With no bookmarks, a toast is shown and the activity finishes instead of displaying an
		// empty list.
		if(bm.isEmpty())
		{
			Toast.makeText(getApplicationContext(), "לא נמצאו סימניות", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			names=bm.getNames();
			ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
			lv.setAdapter(arrayAdapter);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        getMenuInflater().inflate(R.menu.bookmark, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		if (id == R.id.delete_all)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(BookmarksActivity.this);
			builder.setTitle("מחיקת כל הסימניות");
			builder.setMessage("האם את/ה בטוח/ה שברצונך למחוק את כל הסימניות?");
			builder.setPositiveButton("כן", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					// The count is read before clear(), because clear() empties the array and the
					// count would then be 0.
					Toast.makeText(getApplicationContext(), String.valueOf(bm.count())+" סימניות נמחקו בהצלחה", Toast.LENGTH_SHORT).show();
					bm.clear();
					finish();
				}
			});
			builder.setNegativeButton("לא", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});

			AlertDialog mDialog=builder.create();
			mDialog.show();
		}
		else
		{
			if(id==android.R.id.home)
			{
				finish();
				return true;
			}
		}
		
		// The delete-all branch also reaches this line after showing its dialog, so only up
		// navigation returns true directly.
		return super.onOptionsItemSelected(item);
	}
}
