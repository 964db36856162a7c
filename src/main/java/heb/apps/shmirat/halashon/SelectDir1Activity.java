package heb.apps.shmirat.halashon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Second level of navigation: lists the sections of the book chosen on the previous screen.
 */
public class SelectDir1Activity extends AppCompatActivity {

	private LinearLayout ll;
	private OnClickListener btClick;
    public static final String DIR1_ID = "dir1";
	private int dir1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book);

		/* find and set views */

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

		/* set activity settings */

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* get intent */

		dir1 = getIntent().getExtras().getInt(DIR1_ID);

		// dir1 is 1-based (the clicked button id), so subtract 1 to index the names array; a
		// missing or 0 extra would index -1 and throw.
		setTitle(AssetsNames.getDir1Names(getResources())[dir1 - 1]);

		/* create ScrollView and LinearLayout */

		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		sv.addView(ll);

		String[] btNames = AssetsNames.getDir2Names(getResources(), dir1);

		/* set onClickListener */

		btClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent secAct = new Intent(SelectDir1Activity.this,
						SelectDir2Activity.class);

				// Both levels are forwarded, because the next screen needs dir1 and dir2 together
				// to find its file list.
				secAct.putExtra(SelectDir1Activity.DIR1_ID, dir1);
				// The clicked button id is the 1-based section number, e.g. the third button sends
				// 3.
				secAct.putExtra(SelectDir2Activity.DIR2_ID, v.getId());

				startActivity(secAct);

			}

		};

		/* create Buttons and add to LinearLayout */

		Resources res = getResources();

		for (int i = 0; i < btNames.length; i++) {

			Button bt = new Button(this);

			bt.setText(btNames[i]);
			// Keeps id equal to position + 1, which the listener sends on as the 1-based section
			// number.
			bt.setId(i + 1);

			bt.setTextColor(res.getColor(R.color.button_text));
			bt.setBackgroundResource(R.drawable.button_background_selection);

			bt.setOnClickListener(btClick);

			int btMargin = 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(btMargin, btMargin, btMargin, btMargin);

			ll.addView(bt, lp);

		}

		/* add ScrollView to RelativeLayout */

		rl.addView(sv);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.select_book, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = false;

		switch (item.getItemId()) {
			// The home (up) item just closes this screen and returns to the book list.
			case android.R.id.home:
				finish();
				b = true;
				break;

			default:
				b = super.onOptionsItemSelected(item);
				break;
		}

		return b;

	}

}
