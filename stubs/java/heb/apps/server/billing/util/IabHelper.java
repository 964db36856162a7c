/*
 * Stand-in for Google Play's in-app billing helper: the store itself is not rebuilt here. A
 * purchase needs a store on the device, an activity that answers ACTION_PURCHASE; this app ships
 * none, so setup and every purchase flow finish as failures (unpaid). Where a store answers, the
 * flow starts it for a result, and only RESULT_OK naming the asked sku puts the purchase in the
 * inventory, which consume then takes out.
 */
package heb.apps.server.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

	public static final String ACTION_PURCHASE = "heb.apps.server.billing.util.PURCHASE";
	public static final String EXTRA_SKU = "sku";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private Context context;
	private String tag = "IabHelper";
	private boolean debugLog;
	private Inventory inventory = new Inventory();

	private int purchaseRequestCode;
	private String purchaseSku;
	private OnIabPurchaseFinishedListener purchaseListener;

	/**
	 * The public key is ignored here, unlike the library's helper, which keeps it to check
	 * purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		context = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable, String tag) {
		debugLog = enable;
		this.tag = tag;
	}

	private void logDebug(String msg) {
		if (debugLog) Log.d(tag, msg);
	}

	private IabResult checkStore() {
		if (context.getPackageManager().resolveActivity(new Intent(ACTION_PURCHASE), 0) == null)
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
	}

	/**
	 * Setup finishes at once and only checks for an activity answering ACTION_PURCHASE, whereas
	 * the library's helper binds to the Play billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(checkStore());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		IabResult result = checkStore();
		if (result.isFailure()) {
			logDebug("Purchase flow failed: " + result);
			listener.onIabPurchaseFinished(result, null);
			return;
		}
		purchaseRequestCode = requestCode;
		purchaseSku = sku;
		purchaseListener = listener;
		logDebug("Launching purchase flow for " + sku);
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (resultCode == Activity.RESULT_OK && data != null && purchaseSku.equals(data.getStringExtra(EXTRA_SKU))) {
			Purchase purchase = new Purchase(purchaseSku);
			inventory.addPurchase(purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		}
		return true;
	}

	/**
	 * The listener runs at once on the calling thread, whereas the library's helper queries on a
	 * background thread and posts the result back.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(checkStore(), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase != null && inventory.erasePurchase(purchase.getSku()))
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
	}

	public void dispose() {
		purchaseListener = null;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
