/*
 * The app's home screen shows today's Hebrew date as reckoned in Israel, and tiles that route to
 * books, the daily study, the last reading position, bookmarks, settings and help. On creation it
 * starts the message and hakdashot loads, whose callbacks reveal their views only once data
 * arrives. It also sets up donation billing, loads a banner ad, and sometimes shows an
 * interstitial. It also shows a what's-new dialog once per app version code. The three request
 * codes are distinct so onActivityResult can route each result to the right manager, and onDestroy
 * releases the ad and both billing managers.
 */
package heb.apps.shmirat.halashon;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import heb.apps.server.billing.BillingManager;
import heb.apps.server.donate.DonateManager;
import heb.apps.server.hakdashot.HakdashotManager;
import heb.apps.server.hakdashot.HakdashotSwitchView;
import heb.apps.server.messages.Message;
import heb.apps.server.messages.MessageView;
import heb.apps.server.messages.MessagesManager;
import heb.apps.shmirat.halashon.settings.MemorySettings;
import heb.apps.shmirat.halashon.settings.SettingsActivity;
import heb.apps.widget.HebrewDatePicker;
import heb.apps.widget.HebrewDatePickerDialog;
import heb.apps.widget.ImageText;

import java.util.ArrayList;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;
import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{	
	/**
	 * Request codes must stay distinct; onActivityResult tells the Google Play donation, PayPal
	 * donation and hakdashot purchase flows apart only by these values.
	 */
	private static final int GOOGLE_PLAY_REQUEST_CODE=0;
	private static final int PAYPAL_REQUEST_CODE=1;
	private static final int HAKDASHOT_REQUEST_CODE=2;
	
	private AdView adView;
	private HakdashotManager hm;
	private DonateManager dm;
	private MessageView mv;
	private HakdashotSwitchView hsv;
	private TextView tv_date;
	/**
	 * Tiles registered with this activity as their click listener; onClick tells them apart by
	 * view id.
	 */
	private ImageText it_books,it_limud_yomi,it_lastLocation,it_bookmarks,it_helpAndAbout,it_settings;
	private MemorySettings ms;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		tv_date=(TextView)findViewById(R.id.textView_date);
		mv=(MessageView)findViewById(R.id.messageView);
		hsv=(HakdashotSwitchView)findViewById(R.id.hakdashotSwitchView);
		it_books=(ImageText)findViewById(R.id.imageText_books);
		it_limud_yomi=(ImageText)findViewById(R.id.imageText_limudYomi);
		it_lastLocation=(ImageText)findViewById(R.id.imageText_lastLocation);
		it_bookmarks=(ImageText)findViewById(R.id.imageText_bookmarks);
		it_helpAndAbout=(ImageText)findViewById(R.id.imageText_helpAndAbout);
		it_settings=(ImageText)findViewById(R.id.imageText_settings);

		adView=(AdView)this.findViewById(R.id.adView);
		
		ms=new MemorySettings(this);
		
		it_books.setOnClickListener(this);
		it_limud_yomi.setOnClickListener(this);
		it_lastLocation.setOnClickListener(this);
		it_bookmarks.setOnClickListener(this);
		it_helpAndAbout.setOnClickListener(this);
		it_settings.setOnClickListener(this);
		
		JewishCalendar jc=new JewishCalendar();
		jc.setInIsrael(true);
		
		HebrewDateFormatter hdf=new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		String jewishDate=hdf.format(jc);
		tv_date.setText(jewishDate);
		
		MessagesManager mm=new MessagesManager(this);
		mm.initilaze();
		mm.requestLoadMessages(new MessagesManager.OnLoadMessages() {	
			@Override
			public void onLoadMessages(ArrayList<Message> messages) {
				mv.setVisibility(View.VISIBLE);
				mv.loadMessages(messages);				
			}
		});
		String base64EncodedPublicKey=getString(R.string.base64_encoded_public_key);
		dm=new DonateManager(this,base64EncodedPublicKey);
		dm.initilaze();
		dm.setBillingRequestCodes(GOOGLE_PLAY_REQUEST_CODE, PAYPAL_REQUEST_CODE);
		
		hm=new HakdashotManager(this,base64EncodedPublicKey);
		hm.initilaze();
		hm.requestLoadHakdashot(new HakdashotManager.OnLoadHakdashot() {
			
			@Override
			public void onLoadHakdashot(ArrayList<String> hakdashot) {
				if(hakdashot!=null && hakdashot.size()>0)
					hsv.setVisibility(View.VISIBLE);
				hsv.loadHakdashot(hakdashot);
			}
		});
		
		//Construct a LoadAdRequest
		AdRequest adRequest = new AdRequest.Builder().build();
		//Load adView with the adRequest
		adView.loadAd(adRequest);
		
		RandomInterstitialAd.loadRandomInterstitialAd(this);
		
		// Falls back to 1 if the package lookup fails, so the comparison below still has a value
		// to use.
		int currentVersionCode=1;
		try{
			PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersionCode=pi.versionCode;
		}catch(PackageManager.NameNotFoundException e){e.printStackTrace();}
		
		// Saving the current code right after showing the dialog means it appears once per version
		// and not on later launches.
		if (currentVersionCode!=ms.getVersionCode()){
			WhatsNewDialog wnd=new WhatsNewDialog(this);
			wnd.create().show();
			ms.setVersionCode(currentVersionCode);
		}
	}

	@Override
	public void onClick(View v) {
		final Intent intent;
		switch (v.getId()){
		case R.id.imageText_books:
			intent=new Intent(this, SelectBookActivity.class);
			startActivity(intent);
			break;
		case R.id.imageText_limudYomi:
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			dialog.setTitle(R.string.limud_yomi);
			dialog.setMessage(R.string.limud_yomi_dialog_message);
			dialog.setPositiveButton(R.string.select_limud_yomi, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which){
					// A fresh JewishDate is today, so this opens today's halacha.
					startLimudYomiActivity(new JewishDate());
				}
			});
			dialog.setNegativeButton(R.string.select_date_for_limud,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
					JewishDate startJD=DailyHalacha.getStartJD();
					JewishDate currentJD=new JewishDate();
					// The picker starts the year after the start date's year, runs ten years
					// beyond the current year, and has numShowYear set to the span up to now. For
					// example, with start year S and current year S+14: startYear S+1, numYears
					// 23, numShowYear 13.
					int yearsFromNow=10;
					int startYear=startJD.getJewishYear()+1;
					int numYears=(currentJD.getJewishYear()-startYear)+yearsFromNow;
					int numShowYear=numYears-yearsFromNow;
					HebrewDatePickerDialog hdpd=new HebrewDatePickerDialog(MainActivity.this, startYear, numYears, numShowYear);
					hdpd.setOnDateSelectedListener(new HebrewDatePicker.OnDateChange() {	
						@Override
						public void onDateChangedListener(JewishCalendar jc) {
							startLimudYomiActivity(jc);
						}
					});
					hdpd.create().show();
				}
			});
			dialog.create().show();
			
			break;
		case R.id.imageText_lastLocation:
			LastLocation ll=new LastLocation(this);
			// The stored position is sent to ShowTextActivity as a string under the TEXT_ID key,
			// built with toStringFormat.
			TextID textId=ll.getLastLocation();
			intent=new Intent(this, ShowTextActivity.class);
			intent.putExtra(ShowTextActivity.TEXT_ID, textId.toStringFormat());
			startActivity(intent);
			break;
		case R.id.imageText_bookmarks:
			intent=new Intent(this,BookmarksActivity.class);
			startActivity(intent);
			break;
		case R.id.imageText_settings:
			intent=new Intent(this,SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.imageText_helpAndAbout:
			intent=new Intent(this,AboutActivity.class);
			startActivity(intent);
			break;	
		}
	}
	
	/**
	 * Converts a date into a halacha number through DailyHalacha and opens DailyHalachaActivity
	 * with it under HALACHA_NUM_ID, the extra that activity reads.
	 */
	private void startLimudYomiActivity(JewishDate jd){
		DailyHalacha dh=new DailyHalacha(this);
		int halachaNum=dh.getDailyHalachaNum(jd);
		Intent i=new Intent(MainActivity.this, DailyHalachaActivity.class);
		i.putExtra(DailyHalachaActivity.HALACHA_NUM_ID,halachaNum);
		startActivity(i);
	}
	
    /**
     * Opens SelectDir1Activity for a result with request code 0, passing dir1 as an int extra.
     */
    public void selectBook(int dir1){
		final Intent secAct=new Intent(this, SelectDir1Activity.class);
		secAct.putExtra(SelectDir1Activity.DIR1_ID,dir1);
		startActivityForResult(secAct, 0);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A billing result is first offered to the matching billing manager, and super only sees
		// it if that manager declines. PayPal results go straight to the donate manager.
		if (requestCode==GOOGLE_PLAY_REQUEST_CODE){
	    	BillingManager bm=dm.getBillingManager();
			if (!bm.handleActivityResult(requestCode, resultCode, data))
	    		super.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode==PAYPAL_REQUEST_CODE)
			dm.onPaypalResult(resultCode, data);
		if (requestCode==HAKDASHOT_REQUEST_CODE){
			BillingManager bm=hm.getBillingManager();
			if (!bm.handleActivityResult(requestCode, resultCode, data))
	    		super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
    @Override
    public void onBackPressed(){
		// Until the user has tapped the rate button once, leaving the app goes through a
		// rate-or-exit dialog. After that, back exits at once.
		if (!ms.isDerugClicked()){
			AlertDialog.Builder builder;
			builder=new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.exit));
			builder.setMessage(getString(R.string.rate_message)+".");
			builder.setIcon(android.R.drawable.btn_star_big_on);
			// The rate label is passed through Html.fromHtml so the button text shows in red.
			builder.setPositiveButton(Html.fromHtml("<font color='#FF0000'>"+getString(R.string.rate)+"!</font>"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					ms.setDerugClicked();
					openMarket(getPackageName());
				}});
			builder.setNeutralButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
	      		public void onClick(DialogInterface dialog, int id) {
	      			finish();
	      			// Finishing alone would leave the process alive, so the process is also ended.
	      			System.exit(0);
	      		}});
			builder.create().show();
		}else{
			finish();
			System.exit(0);
		}
	}
    
	/**
	 * Opens the store page through a market: URI, and shows an error toast instead of crashing
	 * when no app can handle it.
	 */
	private void openMarket(String appPackage){
		Uri uri=Uri.parse("market://details?id=" + appPackage);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try{
            startActivity(goToMarket);
        }catch (ActivityNotFoundException e){
			Toast.makeText(getApplicationContext(), getString(R.string.error_market), Toast.LENGTH_SHORT).show();
        }
    } 

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy(){
        if (adView != null) {
        	adView.destroy();
        }
    	super.onDestroy();
		// Both billing managers are released. The hakdashot one is disposed of only if it was
		// created.
		dm.destroy();
		BillingManager bm=hm.getBillingManager();
		if (bm!=null)
			bm.dispose();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()){
		case R.id.item_share:{
			Intent intent = new Intent(Intent.ACTION_SEND);
			String title=getString(R.string.share)+" - "+getString(R.string.app_name);
			String text=getString(R.string.share_message)+"\n"+"https://play.google.com/store/apps/details?id="+getPackageName();
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, title));
		}break;
		case R.id.item_contactUs:
			ContactUsDialog cad=new ContactUsDialog(this);
			cad.show();
			break;
		case R.id.item_hakdashot:
			hm.showHakdashotDialog(HAKDASHOT_REQUEST_CODE);
			break;
		case R.id.item_donate:
			dm.openDonateDialogs();
			break;
		case R.id.item_moreApps:
			Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(i);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
