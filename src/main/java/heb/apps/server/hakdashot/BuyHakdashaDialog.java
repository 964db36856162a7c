/*
 * Builds a two-button alert whose positive button hands the caller's request code to the manager's
 * billing flow, while cancel only dismisses it.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import heb.apps.support.R;

public class BuyHakdashaDialog extends AlertDialog.Builder {

	public BuyHakdashaDialog(Context context, final HakdashotManager hm, final int billingRequestCode) {
		super(context);
		
		// MESSAGE
		this.setTitle(R.string.buy_hakdasha);
		
		this.setMessage(R.string.buy_hakdasha_message);
		
		this.setPositiveButton(R.string.next, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The manager stores this code and later passes it to the purchase launch in its
				// plans dialog.
				hm.showBillingHakdashotDialog(billingRequestCode);
			}
			
		});
		
		this.setNegativeButton(android.R.string.cancel, null);
		
	}

}
