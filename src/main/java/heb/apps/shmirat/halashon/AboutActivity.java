/*
 * Shows the app's about screen: styled help text loaded from an HTML asset, plus buttons for the
 * store listing, donations, dedications and a contact form. onCreate binds the views, reads
 * display preferences from MemorySettings, and sets up both payment managers with one public key
 * from resources before wiring clicks to onClick. Payment flows come back through
 * onActivityResult, which routes each one by request code to the manager that started it.
 * onDestroy releases both managers. When the preference is on, the action bar hides as the user
 * scrolls down and shows again as they scroll up.
 */
package heb.apps.shmirat.halashon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import heb.apps.io.TextFileReader;
import heb.apps.server.billing.BillingManager;
import heb.apps.server.donate.DonateManager;
import heb.apps.server.hakdashot.HakdashotManager;
import heb.apps.shmirat.halashon.settings.MemorySettings;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * The three codes must stay distinct, because onActivityResult uses them alone to decide which
	 * manager receives a result.
	 */
	private static final int GOOGLE_PLAY_REQUEST_CODE=0, PAYPAL_REQUEST_CODE=1, HAKDASHOT_REQUEST_CODE=2;
	private MemorySettings ms;
	private HakdashotManager hm;
	private DonateManager dm;
	private TextView tv1, tv2, tv3, tv4, tv_help;
	private Button bt_donate, bt_moreApps, bt_contactAs, bt_hakdashot;
	private ScrollView sv_about;
	private LinearLayout ll;
	/**
	 * Scroll position from the previous scroll event. It starts at 0 and is only read and updated
	 * by the hide-on-scroll listener.
	 */
	private float lastScrollY=0;
	private ActionBar mActionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		sv_about=(ScrollView)findViewById(R.id.scrollView_about);
		ll=(LinearLayout)findViewById(R.id.linearLayout);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		tv3=(TextView)findViewById(R.id.textView3);
		tv4=(TextView)findViewById(R.id.textView4);
		tv_help=(TextView)findViewById(R.id.textView_help);
		bt_hakdashot=(Button)findViewById(R.id.button_hakdashot);
		bt_donate=(Button)findViewById(R.id.button_donate);
		bt_moreApps=(Button)findViewById(R.id.button_moreApps);
		bt_contactAs=(Button)findViewById(R.id.button_contactUs);
		ms=new MemorySettings(this);
		mActionBar=getSupportActionBar();
		
		// The scroll and tap listeners are registered only when this preference is on, so with it
		// off the action bar stays visible.
		if(ms.getHideMenuWhenScroll())
		{
			hideMenuWhenScroll();
		}
		
		String base64EncodedPublicKey=getString(R.string.base64_encoded_public_key);
		dm=new DonateManager(this, base64EncodedPublicKey);
		// The donate manager is initialized before its request codes are set, and the same codes
		// are matched again in onActivityResult.
		dm.initilaze();
		dm.setBillingRequestCodes(GOOGLE_PLAY_REQUEST_CODE, PAYPAL_REQUEST_CODE);
		
		hm=new HakdashotManager(this, base64EncodedPublicKey);
		hm.initilaze();
		
		bt_hakdashot.setOnClickListener(this);
		bt_donate.setOnClickListener(this);
		bt_moreApps.setOnClickListener(this);
		bt_contactAs.setOnClickListener(this);
		
		// Night mode paints the scroll view black, and setTextSettings then gives each text view a
		// light colour to match.
		if(ms.getSaveNigthMode()==true) sv_about.setBackgroundColor(Color.BLACK);
		
		setTextSettings(tv1);
		setTextSettings(tv2);
		setTextSettings(tv3);
		setTextSettings(tv4);
		setTextSettings(tv_help);
		
		// The asset's HTML is converted to styled spans, so its tags show as formatting rather
		// than as raw text.
		String str=TextFileReader.readAssetFile(this, "text/about.htm");
		Spanned text=Html.fromHtml(str);
		tv_help.setText(text);
	}
	
	private void setTextSettings(TextView tv)
    {
    	// Builds the font from the assets path "fonts/<name>.ttf" using the saved font name, once
    	// for each text view passed in.
    	Typeface tf=Typeface.createFromAsset(getAssets(), "fonts/"+ms.getFont()+".ttf");
		tv.setTypeface(tf);
		tv.setTextSize(ms.getTextSize());
		if(ms.getSaveNigthMode()==true) tv.setTextColor(Color.parseColor("#F5FFFA"));
		else tv.setTextColor(Color.BLACK);
    }
	
	@Override
	public void onClick(View v)
	{
		// Dispatches on the id of the clicked view. Each of the four buttons registered in
		// onCreate has its own case.
		switch(v.getId())
		{
			case R.id.button_moreApps:
				Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
				startActivity(i);
				break;
			case R.id.button_donate:
				dm.openDonateDialogs();
				break;
			case R.id.button_hakdashot:
				hm.showHakdashotDialog(HAKDASHOT_REQUEST_CODE);
				break;
			case R.id.button_contactUs:
				ContactUsDialog cad=new ContactUsDialog(this);
				cad.show();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private void hideMenuWhenScroll()
	{
		sv_about.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
		{
			@Override
            public void onScrollChanged()
			{  
				// Downward scrolling hides a visible bar, and upward scrolling or reaching the top
				// shows a hidden one. For example, with lastScrollY 100, y = 140 hides the bar,
				// and a later y = 120 shows it again.
				final float y=sv_about.getScrollY();
				boolean isShowing=mActionBar.isShowing();
				if(y>lastScrollY && isShowing==true) mActionBar.hide();
				else if(y==0 || (y<lastScrollY && isShowing==false)) mActionBar.show();
				lastScrollY=y;
            }

		});
		
		// Tapping the content toggles the action bar, so the user can bring it back without
		// scrolling.
		ll.setOnClickListener(new View.OnClickListener()
		{ 
			@Override 
            public void onClick(View v)
			{
				boolean isShowing=mActionBar.isShowing();
				if(isShowing==true) mActionBar.hide();
				else mActionBar.show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each billing manager reports whether it consumed the result. Only unhandled results are
		// passed to the superclass.
		if(requestCode==GOOGLE_PLAY_REQUEST_CODE)
		{
			BillingManager bm=dm.getBillingManager();
			if(!bm.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
		}
		if(requestCode==PAYPAL_REQUEST_CODE)
		{
			dm.onPaypalResult(resultCode, data);
		}
		if(requestCode==HAKDASHOT_REQUEST_CODE)
		{
			BillingManager bm=hm.getBillingManager();
			if(!bm.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
		}	
	}
	
	@Override
    public void onDestroy() 
	{
        super.onDestroy();
        
        dm.destroy();
        
        BillingManager bm=hm.getBillingManager();
        // The dedications manager's billing manager is checked for null before it is disposed.
        if(bm!=null) bm.dispose();
	}
}
