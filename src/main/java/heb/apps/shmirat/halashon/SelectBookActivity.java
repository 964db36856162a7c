package heb.apps.shmirat.halashon;

import android.annotation.SuppressLint;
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

@SuppressLint("RtlHardcoded")
public class SelectBookActivity extends AppCompatActivity {

	private LinearLayout ll;
	private OnClickListener btClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_book);

		/* find and set views */

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

		/* set activity settings */

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* create ScrollView and LinearLayout */

		ScrollView sv = new ScrollView(this);
		// The ScrollView fills the screen and the inner LinearLayout wraps its content, so a long
		// list scrolls.
		sv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		sv.addView(ll);

		String[] btNames = AssetsNames.getBooksNames(getResources());

		/* set onClickListener */

		btClick = new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent secAct = new Intent(SelectBookActivity.this,
						SelectDir1Activity.class);
				// The button id doubles as the 1-based book number passed on as DIR1_ID, so ids
				// must stay equal to position + 1.
				secAct.putExtra(SelectDir1Activity.DIR1_ID, v.getId());
				startActivity(secAct);

			}

		};

		/* create Buttons and add to LinearLayout */

		Resources res = getResources();

		for (int i = 0; i < btNames.length; i++) {

			Button bt = new Button(this);

			bt.setText(btNames[i]);
			// Ids are 1-based so that index i maps to id i + 1; the next screen subtracts 1 to
			// index the name arrays, so button 1 is the first book.
			bt.setId(i + 1);

			bt.setTextColor(res.getColor(R.color.button_text));
			bt.setBackgroundResource(R.drawable.button_background_selection);

			// One shared listener serves every button; it tells them apart only by view id.
			bt.setOnClickListener(btClick);

			// Margin is a raw pixel count, not dp, so spacing shrinks on denser screens.
			int btMargin = 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(btMargin, btMargin, btMargin, btMargin);

			ll.addView(bt, lp);

		}

		/* add ScrollView to RelativeLayout */

		rl.addView(sv);

		/* load RandomInterstitialAd */

		RandomInterstitialAd.loadRandomInterstitialAd(this);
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
		// The home (up) item just closes this screen and returns to the previous list.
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
