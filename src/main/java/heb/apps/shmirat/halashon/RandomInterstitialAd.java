/*
 * Shows a full-screen interstitial ad on roughly one call in thirty. When the random draw hits, it
 * starts loading the ad and then polls every three seconds on a Handler until the ad is loaded,
 * then shows it; the polling stops when the calling activity finishes.
 */
package heb.apps.shmirat.halashon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class RandomInterstitialAd {
	private final static int RANDOM_INT_AD=30;

	public static void loadRandomInterstitialAd(Context context){
		// nextInt(30) gives 0 to 29, so only a 0 triggers the ad, a 1-in-30 chance.
		int rndToAd=new Random().nextInt(RANDOM_INT_AD);
		if (rndToAd==0){
			final InterstitialAd mInterstitialAd = new InterstitialAd(context);
			String adUnitId=context.getString(R.string.interstitial_ad_unit_id);
			mInterstitialAd.setAdUnitId(adUnitId);

			AdRequest adRequest= new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			// The Handler binds to the calling thread's looper, so this must be called from a
			// thread with one, such as the UI thread in MainActivity.onCreate.
			final Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
		    	@Override
		    	public void run() {
		    		if (mInterstitialAd.isLoaded())
		    			mInterstitialAd.show();
		    		else if (!(context instanceof Activity) || !((Activity) context).isFinishing())
		    			handler.postDelayed(this, 3000);//post run again, if not loaded and the screen is not left, 3 sec
		    	}
		    }, 3000);//post run, 3 sec
		}
	}
}
