/*
 * Builds the dialog that lists the cached entries, each as a bullet under an introductory line,
 * with a button that opens the buy dialog carrying the same manager and request code. An empty
 * list leaves the message unset and is only logged.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import heb.apps.support.R;

import java.util.ArrayList;

public class HakdashotDialog extends AlertDialog.Builder {

	public HakdashotDialog(final Context context, final HakdashotManager hm, ArrayList<String> hakdashot, final int billingRequestCode) {
		super(context);
	
		// MESSAGE
		this.setTitle(R.string.hakdashot);
		
		// showHakdashotDialog passes only non-empty lists; given an empty one, the dialog would
		// show just its title and buttons.
		if(hakdashot.size() > 0){
			
			StringBuilder sb = new StringBuilder();
			
			sb.append(context.getString(R.string.hakdasha_limud));
			sb.append("\n\n");
			for (String hakdasha : hakdashot) {
				sb.append("• ");
				sb.append(hakdasha);
				sb.append("\n\n");
			}
			
			this.setMessage(sb);
		}else
			Log.e("HakdashotDialog", "can't show Hakdashot. Hakdashot is empty.");
		
		this.setPositiveButton(R.string.buy_hakdasha, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				BuyHakdashaDialog bhd = new BuyHakdashaDialog(context, hm, billingRequestCode);
				bhd.create().show();
			}
			
		});
		
		this.setNegativeButton(android.R.string.cancel, null);
		
	}

}
