/*
 * Shows one daily halacha, picked by the number passed in the launching intent, with the font,
 * size, colours and alignment from MemorySettings. onCreate reads that number, formats it as a
 * Hebrew numeral for the title and loads the text through SHalachotXmlParser. The same text is
 * later reused by the share action. If the setting is on, the action bar is hidden and shown as
 * the user scrolls or taps the text, with lastScrollY carrying state between scroll events. The
 * HakdashotManager built in onCreate owns a billing manager that onActivityResult routes results
 * to and onDestroy disposes.
 */
package heb.apps.shmirat.halashon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import heb.apps.server.billing.BillingManager;
import heb.apps.server.hakdashot.HakdashaAdView;
import heb.apps.server.hakdashot.HakdashotManager;
import heb.apps.shmirat.halashon.settings.MemorySettings;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;

public class DailyHalachaActivity extends AppCompatActivity{
	/**
	 * Extra key under which callers such as MainActivity put the int halacha number; onCreate
	 * requires it, since getExtras() is dereferenced directly.
	 */
	public static final String HALACHA_NUM_ID="h";
	private static final int HAKDASHOT_REQUEST_CODE=0;

	private ScrollView sv;
	private TextView tv;
	private HakdashaAdView hav;
	private AdView adView;

	private HakdashotManager hm;
	/**
	 * Scroll position seen at the previous scroll event, compared against the new one to tell
	 * scrolling down from scrolling up.
	 */
	private float lastScrollY=0;
	private MemorySettings ms;
	private ActionBar mActionBar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_daily_halacha);
        
        tv=(TextView)findViewById(R.id.textView1);
        sv=(ScrollView)findViewById(R.id.scrollView1);
        hav=(HakdashaAdView)findViewById(R.id.hakdashaAdView);
        adView = (AdView) this.findViewById(R.id.adView);

        mActionBar=getSupportActionBar();
        ms=new MemorySettings(this);
        // The font setting names a file under assets/fonts, so a setting value "X" loads
        // fonts/X.ttf.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"+ms.getFont()+".ttf");
        tv.setTypeface(tf);
        tv.setTextSize(ms.getTextSize());
        
        if (ms.getSaveNigthMode()){
        	getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        	tv.setTextColor(Color.parseColor("#F5FFFA"));
        }else
            tv.setTextColor(Color.BLACK);

        if (ms.getSaveAlignText())
        	tv.setGravity(Gravity.LEFT);
        
        if (ms.getHideMenuWhenScroll())
        	hideMenuWhenScroll();
        
        int halachaNum=getIntent().getExtras().getInt(HALACHA_NUM_ID);
        HebrewDateFormatter hdf=new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		String halachaNumStr=hdf.formatHebrewNumber(halachaNum);

		setTitle("הלכה "+halachaNumStr);

        SHalachotXmlParser hxp=new SHalachotXmlParser(this);
        // The two trailing newlines separate the halacha from the store link that the share action
        // appends straight after this text.
        tv.setText(hxp.getHalacha(halachaNum)+"\n\n");
        
         //Construct a LoadAdRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        //Load adView with the adRequest
        adView.loadAd(adRequest);
        
        String base64EncodedPublicKey=getString(R.string.base64_encoded_public_key);
        hm=new HakdashotManager(this,base64EncodedPublicKey);
        hm.initilaze();
        // HAKDASHOT_REQUEST_CODE is handed to the view so its purchase flow comes back through
        // onActivityResult with the same code.
        hav.initilaze(hm, HAKDASHOT_REQUEST_CODE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.daily_halacha, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
		case android.R.id.home:
			finish();
			return true;
		// Without a break this case leaves the switch and still returns super's result.
		case R.id.item_share:{
			Intent intent = new Intent(Intent.ACTION_SEND);
			String title=getString(R.string.share)+" - "+getString(R.string.app_name);
			String text=tv.getText().toString()+"https://play.google.com/store/apps/details?id="+getPackageName();
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, title));
		}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only wired up when the hide-menu setting is on; otherwise the action bar stays visible and
	 * taps on the text do nothing.
	 */
	private void hideMenuWhenScroll(){
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				float y=sv.getScrollY();
				boolean isShowing=mActionBar.isShowing();
				// Hides only when moving down while shown, and shows at the very top or when
				// moving up while hidden. For example, from lastScrollY 0 a scroll to 40 hides the
				// bar, and a following 30 shows it again.
				if (y>lastScrollY && isShowing)
					mActionBar.hide();
				else if (y==0 || (y<lastScrollY && !isShowing))
					mActionBar.show();
		    	// Updated on every event, including ones that change nothing, so the next
		    	// comparison is always against the latest position.
		    	lastScrollY=y;
			}
		});
		
		tv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				boolean isShowing=mActionBar.isShowing();
				if (isShowing)
					mActionBar.hide();
				else
					mActionBar.show();	
			}
		});
	}
	
    @Override
    public void onDestroy() {
        if (adView != null) {
        	adView.destroy();
        }
        super.onDestroy();
        // The manager may not have created a billing manager, so it is disposed of only when
        // present.
        BillingManager bm=hm.getBillingManager();
        if (bm!=null)
        	bm.dispose();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only the hakdashot purchase code is handled here; the billing manager gets the first
		// chance, and super runs only if it declines the result.
		if (requestCode==HAKDASHOT_REQUEST_CODE){
	    	BillingManager bm=hm.getBillingManager();
			if (!bm.handleActivityResult(requestCode, resultCode, data))
	    		super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
