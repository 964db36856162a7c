/*
 * Coordinates the cached entries file, the purchase flow and the form upload for one activity.
 * initilaze downloads the entries file again when it is older than three days and sets up billing;
 * requestLoadHakdashot parses the cached file for a view, and a later download reaches the same
 * stored listener. Buying runs from showHakdashotDialog or showBuyHakdashaDialog to
 * showBillingHakdashotDialog, which downloads the plans file, lets the user pick one, launches the
 * purchase and opens the form activity with the SKU. That activity then calls
 * sendRequestHakdashaForm on a separate manager.
 */
package heb.apps.server.hakdashot;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Log;

import heb.apps.net.DownloadFileTask;
import heb.apps.net.PhpRequestTask;
import heb.apps.server.billing.BillingManager;
import heb.apps.support.R;

import java.io.File;
import java.util.ArrayList;

public class HakdashotManager {
	
	/**
	 * Each request URL is this base followed by one of the three names below.
	 */
	public static final String DOMAIN = "https://apps-server.example/hebrew-apps/hakdashot/";
	public static final String DOMAIN_FILE_GET_HAKDASHOT = "get_hakdashot_xml.php";
	public static final String DOMAIN_FILE_HAKDASHOT_PLANS = "hakdashot_plans.xml";
	public static final String DOMAIN_FILE_REQUEST_HAKDASHA = "request_hakdasha.php";
	
	private static final String TAG = "HakdashotManager";
	
	private static final int VERISON = 2;
	
	/**
	 * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000, small enough to compute in int
	 * before it widens to long.
	 */
	private static final long TIME_RELOAD_HAKDASHOT = 1000 * 60 * 60 * 24 * 3;
	private static final String HAKDASHOT_FILE = "hakdashot.txt";
	private static final String HAKDASHOT_DIR = "hakdashot";
	/**
	 * Kept in the cache directory, while the entries file lives in a private app directory.
	 */
	private static final String HAKDASHOT_PLANS_CACHE_FILE = "hakdashot_plans.xml";
	
	private Activity activity;
	
	/**
	 * Once true, requestLoadHakdashot stores a new listener but neither parses the file nor calls
	 * it.
	 */
	private boolean hakdashotAreLoaded;
	/**
	 * The last listener given to requestLoadHakdashot; the background download calls it only if
	 * one is set when the download finishes.
	 */
	private OnLoadHakdashot olh = null;
	
	private BillingManager bm;
	
	/**
	 * Both are set before the plans dialog appears and are read later by its click handlers.
	 */
	private int selectedHakdashotItem, billingRequestCode;
	
	public HakdashotManager(Activity activity, String base64EncodedPublicKey){
		Log.v(TAG, "start HakdashotLib [verison " + VERISON + "]");
		this.activity = activity;
		
		// INITILZE BILLING MANAGER
		bm = new BillingManager(activity, base64EncodedPublicKey);
	}
	
	public void initilaze(){
		// Reset so the next requestLoadHakdashot reads the file again.
		hakdashotAreLoaded = false;
		
		// CHECK TIME
		File hcf = getHakdashotFile();
		// lastModified is 0 for a file that does not exist, so the first run always downloads; a
		// file written four days ago is past the three-day limit and is fetched again.
		if(System.currentTimeMillis() > hcf.lastModified()+TIME_RELOAD_HAKDASHOT){
			
			// DOWNLOAD NEW HAKDASHOT
			downloadHakdashot();
			
		}
		
		// INITIALZE BILLING MANAGER
		bm.setup();
	}
	
	/**
	 * The plans dialog appears only after the plans file downloads and parses with at least one
	 * plan.
	 */
	public void showBillingHakdashotDialog(final int billingRequestCode){
		this.billingRequestCode = billingRequestCode;
		
		downloadHakdashotPlans();
	}

	private void downloadHakdashotPlans(){
		
		// GET CACHED XML FILE NAME 
		File hpFile = getHakdashotPlansCacheFile();
		
		// START DOWNLOAD
		DownloadFileTask dft = new DownloadFileTask();
		// Plans are fetched each time behind a progress dialog; a download failure and an empty or
		// unreadable file both end in the same connection error dialog.
		dft.startDownloadFileWithDialog(activity, activity.getString(R.string.load), true, DOMAIN+DOMAIN_FILE_HAKDASHOT_PLANS, 
				hpFile, new DownloadFileTask.RequestListener() {
			
			@Override
			public void onError(String errorMessage) {
				Log.e(TAG, "error: " + errorMessage);
				
				showErrorDialog();
			}
			
			@Override
			public void onDownloadComplete(File file) {
				Log.v(TAG, "download HakdashotPlans completed");
				
				// PARSE FILE
				HakdashotPlansXmlParser hpxp = new HakdashotPlansXmlParser(file);
				final ArrayList<HakdashaPlan> hakdashotPlans = hpxp.getHakdashotPlans();
				
				if (hakdashotPlans != null && hakdashotPlans.size() > 0){
					
					// SHOW PLANS DIALOG
					showHakdashotPlansDialog(hakdashotPlans);
					
				}else{
					Log.e(TAG, "can't read hakdashot_plans.xml");
					showErrorDialog();
				}
				
			}
		});
	}
	
	/**
	 * Each plan becomes a line such as "A (10)" from its name and price. Radio clicks only record
	 * the index, and the purchase starts from the positive button with the plan at that index.
	 */
	public void showHakdashotPlansDialog(final ArrayList<HakdashaPlan> hakdashotPlans){
		// CREATE LIST
		
		CharSequence[] items = new CharSequence[hakdashotPlans.size()];
		
		for (int i = 0; i< items.length; i++) {
			HakdashaPlan hp = hakdashotPlans.get(i);
			
			String text = hp.getName() + " (" + hp.getPrice() + ")";
			
			items[i] = new SpannableString(text);
		}

		// Reset so a reopened dialog matches its preselected first item instead of an earlier
		// choice.
		selectedHakdashotItem = 0;
		
		// CREATE DIALOG 
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.add_hakdasha);
		dialog.setSingleChoiceItems(items, selectedHakdashotItem, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedHakdashotItem = which;
			}
		});
		
		dialog.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// START BUYING PROCESS
				HakdashaPlan hp = hakdashotPlans.get(selectedHakdashotItem);
				
				final String sku = hp.getSku();
				
				// On success the form activity opens with this SKU; purchase errors are only
				// logged, with no dialog.
				bm.launchPurchaseFlow(activity, sku, billingRequestCode, new BillingManager.BillingListener() {
					
					@Override
					public void onPurchaseSuccess() {
						Log.v(TAG, "Purchase Success!");
						
						// START HAKDASHA ACTIVITY FOR FILLING INFORMATION
						Intent i = new Intent(activity, HakdashaFormActivity.class);
						i.putExtra(HakdashaFormActivity.SKU_ID, sku);
						activity.startActivity(i);
					}
					
					@Override
					public void onError(String errorMessage) {
						Log.e(TAG, "error: " + errorMessage);
					}
				});
			}
		});
		
		dialog.setNegativeButton(android.R.string.cancel, null);
		
		dialog.create().show();
	}
	
	/**
	 * On the first call, reads the cached file synchronously and passes its parsed list, which may
	 * be null, to the listener. A missing file leaves the listener stored, so a download still
	 * running can call it later.
	 */
	public void requestLoadHakdashot(OnLoadHakdashot olh){
		this.olh = olh;
		
		if(!hakdashotAreLoaded){
			
			File file = getHakdashotFile();
			
			if(file.exists()){
				
				// PARSE FILE
				HakdashotXmlParser hxp = new HakdashotXmlParser(file);
				ArrayList<String> hakdashot = hxp.getHakdashot();
				
				olh.onLoadHakdashot(hakdashot);
				
				// Set even when parsing gave null or an empty list, so later calls return without
				// notifying.
				hakdashotAreLoaded = true;
				
			}else{
				Log.e(TAG, "Can't load Hakdashot. Hakdashot file don't exit");
			}
		}
	}
	
	public interface OnLoadHakdashot{
		/**
		 * @param hakdashot can be null
		 */
		public void onLoadHakdashot(ArrayList<String> hakdashot);
	}
	
	/**
	 * download and save Hakdashot, and pass them to the listener if one is set
	 */
	private void downloadHakdashot(){
		Log.v(TAG, "start download Hakdashot");

		// GET CACHED HAKDASHOT FILE NAME 
		File hcf = getHakdashotFile();
		
		// START DOWNLOAD
		DownloadFileTask dft = new DownloadFileTask();
		// Runs without a dialog; if no view has set a listener yet, the file is kept but the
		// loaded flag stays false.
		dft.startDownloadFile(DOMAIN+DOMAIN_FILE_GET_HAKDASHOT, hcf, new DownloadFileTask.RequestListener() {
			
			@Override
			public void onError(String errorMessage) {
				Log.e(TAG, "error: " + errorMessage);
			}
			
			@Override
			public void onDownloadComplete(File file) {
				Log.v(TAG, "download Hakdashot completed");
				
				// PARSE FILE
				HakdashotXmlParser hxp = new HakdashotXmlParser(file);
				ArrayList<String> hakdashot = hxp.getHakdashot();
				
				if (hakdashot != null && hakdashot.size() > 0){
					// SUCCESS
					
					if(olh != null){
						olh.onLoadHakdashot(hakdashot);
						hakdashotAreLoaded = true;
					}
				}else{
					Log.e(TAG, "can't read hakdashot.xml");
					
					// DOWNLOAD ERROR, DELETE FILE
					file.delete();
				}
			}
		});
		
	}
	
	public interface OnFinish{
		public void onFinish();
	}
	
	/**
	 * The data must already be URL parameters, as it is appended straight to the script URL;
	 * success depends on the response containing a fixed marker text.
	 */
	public void sendRequestHakdashaForm(String phpRequestData, final OnFinish onFinish){
		
		// CREATE URL SPEC
		String urlSpec = DOMAIN + DOMAIN_FILE_REQUEST_HAKDASHA + phpRequestData;
		
		PhpRequestTask prt = new PhpRequestTask();
		prt.startPhpRequestWithDialog(activity, activity.getString(R.string.sending_form), false, urlSpec, new PhpRequestTask.RequestListener() {
			
			@Override
			public void onRequestComplete(String result) {
				Log.v(TAG, "request Hakdasha result is: " + result);
				
				// Any response without the marker, an empty one included, leads to the error
				// dialog.
				if(result.contains("Hakdashot result = true")){
					// SHOW COMPLETE DIALOG
					
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					dialog.setTitle(R.string.form_complete_title);
					dialog.setMessage(R.string.form_complete_message);
					dialog.setIcon(R.drawable.ic_action_tick);
					// onFinish runs however the dialog is dismissed, the OK button included.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							onFinish.onFinish();
						}
					});
					dialog.setPositiveButton(android.R.string.ok, null);
					dialog.create().show();

				}else{
					// SHOW ERROR DIALOG
					
					showErrorDialog();
					
				}
				
			}
			
			@Override
			public void onError(String errorMessage) {
				Log.e(TAG, "error: " + errorMessage);
				
				// SHOW ERROR DIALOG
				showErrorDialog();
				
			}
		});
		
	}
	
	/**
	 * Falls back to the buy dialog when the cached file is missing or yields no entries.
	 */
	public void showHakdashotDialog(final int billingRequestCode){
		
		File hakdashotFile = getHakdashotFile();
		
		if(hakdashotFile.exists()){
			HakdashotXmlParser hxp = new HakdashotXmlParser(hakdashotFile);
			ArrayList<String> hakdashot = hxp.getHakdashot();
			
			// A file that fails to parse gives null, and is shown like a missing one.
			if(hakdashot != null && hakdashot.size() > 0){
				HakdashotDialog hd = new HakdashotDialog(activity, this, hakdashot, billingRequestCode);
				hd.create().show();
			}else{
				// show buy Hakdasha dialog
				showBuyHakdashaDialog(billingRequestCode);
			}
		}else{
			// show buy Hakdasha dialog
			showBuyHakdashaDialog(billingRequestCode);
		}
	}
	
	public void showBuyHakdashaDialog(final int billingRequestCode){
		BuyHakdashaDialog bhd = new BuyHakdashaDialog(activity, this, billingRequestCode);
		bhd.create().show();
	}
	
	public BillingManager getBillingManager(){
		return bm;
	}
	
	public void showErrorDialog(){
		// SHOW ERROR DIALOG
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.error);
		dialog.setMessage(R.string.error_connection);
		dialog.setIcon(R.drawable.ic_action_cancel);
		dialog.setNegativeButton(android.R.string.ok, null);
		dialog.create().show();
	}
	
	/**
	 * A new File on each call; the file may not exist yet.
	 */
	public File getHakdashotPlansCacheFile(){
		File file = new File(activity.getCacheDir() + "/" + HAKDASHOT_PLANS_CACHE_FILE);
		return file;
	}
	
	public File getHakdashotFile(){
		File dir = getHakdashotDir();
		File hakdashotFile = new File(dir, HAKDASHOT_FILE);
		
		return hakdashotFile;
	}
	
	public File getHakdashotDir(){
		// getDir creates the private directory when it is missing.
		File dir = activity.getDir(HAKDASHOT_DIR, Context.MODE_PRIVATE);
		return dir;
	}
	
	/**
	 * Opens the form with a fixed test SKU, with no purchase before it.
	 */
	public void startTestHFActivity(){
		Intent i = new Intent(activity, HakdashaFormActivity.class);
		i.putExtra(HakdashaFormActivity.SKU_ID, "test_sku");
		activity.startActivity(i);
	}

}
