/*
 * A panel that inflates its own layout, stays invisible until the manager reports at least one
 * cached entry, then shows itself and gives the entries to the rotating text view. Its button
 * opens the manager's entries dialog. initilaze must be called once after construction, because
 * the child views and both listeners exist only from that call on.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import heb.apps.support.R;

import java.util.ArrayList;

public class HakdashaAdView extends RelativeLayout {

	private HakdashotSwitchView hsv;
	private Button bt_buyHakdasha;
	
	public HakdashaAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HakdashaAdView(Context context) {
		super(context);
	}
	
	public void initilaze(final HakdashotManager hm, final int hakdashotRequestCode){
		
		Context context = getContext();
		
		// Hidden first, so a missing cache file or an empty list leaves no visible panel.
		setVisibility(View.INVISIBLE);
		
		LayoutInflater vi = LayoutInflater.from(context);
		View view = vi.inflate(R.layout.hakdasha_ad, null);
		bt_buyHakdasha = (Button) view.findViewById(R.id.button_buyHakdasha);
		hsv = (HakdashotSwitchView) view.findViewById(R.id.hakdashotSwitchView);
		this.addView(view);
		
		bt_buyHakdasha.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hm.showHakdashotDialog(hakdashotRequestCode);
			}
		});
		
		hm.requestLoadHakdashot(new HakdashotManager.OnLoadHakdashot() {
			
			@Override
			public void onLoadHakdashot(ArrayList<String> hakdashot) {
				if(hakdashot != null && hakdashot.size() > 0)
					HakdashaAdView.this.setVisibility(View.VISIBLE);
				
				// A null or empty list is ignored inside loadHakdashot, so this call needs no
				// guard of its own.
				hsv.loadHakdashot(hakdashot);
			}
		});
	}

}
