/*
 * Runs the donation flow for an activity. A first dialog chooses between an in-app purchase and a
 * web page. The purchase branch asks for an amount and hands its SKU to BillingManager, and the
 * web branch opens the page for a result. A thanks dialog follows a successful purchase, or an OK
 * result passed back through onPaypalResult. initilaze starts the billing setup,
 * setBillingRequestCodes supplies the codes both branches use, and destroy disposes the billing
 * manager.
 */
package heb.apps.server.donate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import heb.apps.server.billing.BillingManager;
import heb.apps.server.connection.ErrorDialog;
import heb.apps.support.R;

/**
 * Offers the two ways to donate: an in-app item through Google Play billing, or the PayPal page.
 * Results come back through the activity's onActivityResult under the codes it set.
 */
public class DonateManager {
	
	public static final String PAYPAL_DONATE_URL = "https://www.paypal.com/donate";
	
	private static final String TAG = "DonateManager";
	
	private Activity activity;
	
	private BillingManager bm;
	
	/**
	 * Both request codes stay 0 until setBillingRequestCodes runs. selectedDonateItem is the
	 * index, into the SKU array, of the row checked in the amount dialog.
	 */
	private int googlePlayRequestCode, paypalRequestCode, selectedDonateItem;
	
	public DonateManager(Activity activity, String base64EncodedPublicKey){
		this.activity = activity;
		
		// INITILZE BILLING MANAGER
		bm = new BillingManager(activity, base64EncodedPublicKey);
	}
	
	public void initilaze(){
		bm.setup();
	}
	
	public void setBillingRequestCodes(int googlePlayRequestCode, int paypalRequestCode){
		this.googlePlayRequestCode = googlePlayRequestCode;
		this.paypalRequestCode = paypalRequestCode;
	}
	
	public void openDonateDialogs(){
		CharSequence[] ways = {activity.getString(R.string.donate_google_play), activity.getString(R.string.donate_paypal)};
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.donate);
		dialog.setItems(ways, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 0 is the first entry of ways (Google Play); any other position takes
				// the PayPal branch.
				if(which == 0) showGooglePlayDialog();
				else openPaypal();
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.create().show();
	}
	
	private void showGooglePlayDialog(){
		// The SKUs and the R.array.donate_names rows are matched by index, so both resources must
		// keep the same order and length.
		final String[] skus = activity.getResources().getStringArray(R.array.donate_skus);
		
		// Resetting to 0 keeps the pre-checked row and the index that Next uses in agreement when
		// the user presses Next without touching the list.
		selectedDonateItem = 0;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.donate_google_play);
		dialog.setSingleChoiceItems(R.array.donate_names, selectedDonateItem, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedDonateItem = which;
			}
		});
		dialog.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// START BUYING PROCESS
				bm.launchPurchaseFlow(activity, skus[selectedDonateItem], googlePlayRequestCode, new BillingManager.BillingListener() {
					
					@Override
					public void onPurchaseSuccess() {
						Log.v(TAG, "Purchase Success!");
						showThanksDialog();
					}
					
					@Override
					public void onError(String errorMessage) {
						Log.e(TAG, "error: " + errorMessage);
						new ErrorDialog(activity, errorMessage).create().show();
					}
				});
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.create().show();
	}
	
	private void openPaypal(){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PAYPAL_DONATE_URL));
		activity.startActivityForResult(i, paypalRequestCode);
	}
	
	/**
	 * Only RESULT_OK counts as a donation. Any other code shows nothing, and data is not read.
	 */
	public void onPaypalResult(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK)
			showThanksDialog();
	}
	
	private void showThanksDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.donate);
		dialog.setMessage(R.string.donate_thanks);
		dialog.setIcon(R.drawable.ic_action_tick);
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.create().show();
	}
	
	public BillingManager getBillingManager(){
		return bm;
	}
	
	public void destroy(){
		bm.dispose();
	}
	
}
