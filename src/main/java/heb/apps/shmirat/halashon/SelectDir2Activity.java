package heb.apps.shmirat.halashon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

@SuppressLint("RtlHardcoded")
public class SelectDir2Activity extends AppCompatActivity {

	private LinearLayout ll;
	private OnClickListener btClick;
    public static final String DIR2_ID = "dir2";
	private TextID thisTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_parashah);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

		/* set activity settings */

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* get intent */

		Bundle extras = getIntent().getExtras();

		// The file number and scroll position start at 0; the file number is set when a button is
		// clicked.
		thisTitle = new TextID(extras.getInt(SelectDir1Activity.DIR1_ID),
                extras.getInt(SelectDir2Activity.DIR2_ID), 0, 0);

		// Both ids are 1-based, so each is reduced by 1 to index its names array; e.g. dir1 2 and
		// dir2 3 give "book[1] - section[2]".
		setTitle(AssetsNames.getDir1Names(getResources())[thisTitle.dir1 - 1]
				+ " - " + AssetsNames.getDir2Names(getResources(), thisTitle.dir1)[thisTitle.dir2 - 1]);

		/* set onClickListener */

		btClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent secAct = new Intent(SelectDir2Activity.this,
						ShowTextActivity.class);

				// The shared thisTitle is changed before it is serialised, so it always carries
				// the most recently clicked file number.
				thisTitle.numFile = v.getId();
                secAct.putExtra(ShowTextActivity.TEXT_ID,
						thisTitle.toStringFormat());
                startActivity(secAct);

			}

		};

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

		String[] btNames = AssetsNames.getFilesNames(getResources(), thisTitle.dir1, thisTitle.dir2);

		/* create Buttons and add to LinearLayout */

		Resources res = getResources();

		for (int i = 0; i < btNames.length; i++) {

			Button bt = new Button(this);

			bt.setText(btNames[i]);
			// The id is the 1-based file number read back by the click listener.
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
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = false;

		switch (item.getItemId()) {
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
