/*
 * Wraps an IabHelper to buy a single SKU and then consume that purchase, reporting the end result
 * to a BillingListener. setup starts the helper and only logs its outcome. The hosting activity
 * must forward its results to handleActivityResult so the helper can complete the purchase. After
 * a successful purchase of the stored SKU, the inventory is queried and the matching purchase is
 * consumed; only then is onPurchaseSuccess called. Each failing step calls onError with its own
 * message.
 */
package heb.apps.server.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import heb.apps.server.billing.util.IabHelper;
import heb.apps.server.billing.util.IabResult;
import heb.apps.server.billing.util.Inventory;
import heb.apps.server.billing.util.Purchase;

public class BillingManager {
	
	private static final String TAG = "heb.apps.billing.manager";
	
	private IabHelper iabHelper;
	
	private String itemSku;
	
	private BillingListener bl;
	
	//constructor
	public BillingManager(Context context, String base64EncodedPublicKey) {
		iabHelper = new IabHelper(context, base64EncodedPublicKey);
		iabHelper.enableDebugLogging(true, TAG);
	}
	
	//setup
	public void setup() {
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		   public void onIabSetupFinished(IabResult result) 
		   {
		      if (!result.isFailure()) 
		      {
		         //  In-app Billing is set up OK
		         Log.d(TAG, "In-app Billing is set up OK");
		      }
		      else  
		      {
		         // In-app Billing is not set up
		         Log.d(TAG, "In-app Billing setup failed: " + result);
		      }
		   }
		});
	}
	
	//launch purchase flow
	public void launchPurchaseFlow(
			Activity act, String sku, int requestCode,
			BillingListener bl){
		// The SKU and listener are kept in fields because the purchase, inventory and consume
		// callbacks read them later; a second launch overwrites them.
		itemSku = sku;
		this.bl = bl;
		try{
			iabHelper.launchPurchaseFlow(
				act, sku, requestCode, mPurchaseFinishedListener);
		}catch(Exception e){
			bl.onError("can't launch paurchase flow");
		}
	}
	
	//handle activity result
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		// The helper's return value is handed back to the activity unchanged.
		return iabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	//dispose
	public void dispose(){
		iabHelper.dispose();
	}
	
	//mPurchaseFinishedListener
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
           if (result.isFailure()) 
           {
        	 bl.onError("Purchase failure");
           }     
           else if (purchase.getSku().equals(itemSku)) 
           {
              Log.d(TAG, "purchase process");
              consumeItem();
           }
            
        }
    };
	
	//consume item
	private void consumeItem() {
	    iabHelper.queryInventoryAsync(mReceivedInventoryListener);
	}
	
	//mReceivedInventoryListener
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, 
	      Inventory inventory) 
	   {
	      if (result.isFailure()) 
	      {
	    	  bl.onError("received inventory failure");
	      } 
	      else 
	      {
	    	 Log.d(TAG, "consume");
	         // Consumption uses the purchase recorded for the stored SKU in the freshly queried
	         // inventory.
	         iabHelper.consumeAsync(inventory.getPurchase(itemSku), 
	              mConsumeFinishedListener);
	      } 
	   }
	};
	
	//mConsumeFinishedListener
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
	        new IabHelper.OnConsumeFinishedListener() {
	    public void onConsumeFinished(Purchase purchase, IabResult result) {

	        if (result.isSuccess()) {
	           Log.d(TAG, "Success!");
	           bl.onPurchaseSuccess();
	        } 
	        else {
	            bl.onError("consume not Success");
	        }
	    }
	};
	
	//listener interface
	public static interface BillingListener {
		void onPurchaseSuccess();
		void onError(String message);
	}

}
