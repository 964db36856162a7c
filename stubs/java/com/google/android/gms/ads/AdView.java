/*
 * Stand-in for the ad service's banner view (the real ad SDK is not rebuilt here). It takes the
 * banner's place in the layouts and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest adRequest;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		this.adRequest = adRequest;
	}

	public void destroy() {
		adRequest = null;
	}
}
