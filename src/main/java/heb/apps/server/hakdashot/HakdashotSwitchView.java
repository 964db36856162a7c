/*
 * A text view that cycles through a list of strings, showing each for a set delay and going back
 * to the first after the last. The view itself is the Runnable posted on its Handler, so stop
 * removes every pending step and loadHakdashot restarts from the first string.
 */
package heb.apps.server.hakdashot;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

public class HakdashotSwitchView extends TextView implements Runnable{

	private long delayMillis;
	
	private Handler handler;
	private ArrayList<String> hakdashot;
	private int currentMessageIndex;
	
	public HakdashotSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HakdashotSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HakdashotSwitchView(Context context) {
		super(context);
		init();
	}
	
	protected void init(){
		handler = new Handler();
		this.setTextColor(Color.BLACK);
		
		// -1 means the next run shows index 0.
		currentMessageIndex = -1;
		delayMillis = 4000;
	}
	
	public void loadHakdashot(ArrayList<String> hakdashot){
		
		// remove old callbacks
		stop();
		
		if(hakdashot != null && hakdashot.size() > 0){
			this.hakdashot = hakdashot;
			
			currentMessageIndex = -1;
			
			// run
			handler.post(this);
		}else{
			Log.e("HakdashotSwitchView", "Hakdashot is empty. can't load Hakdashot");
		}
	}
	
	public void stop(){
		handler.removeCallbacks(this);
	}
	
	/**
	 * Applies from the next step, since the current delay is already posted.
	 */
	public void setRefreshTime(long delayMillis){
		this.delayMillis = delayMillis;
	}
	
	public long getRefreshTime(){
		return delayMillis;
	}

	/**
	 * Increments before reading, then resets to -1 after the last item, so three strings show
	 * indexes 0, 1, 2, 0. Each run posts itself again, so the cycle goes on until stop is called.
	 */
	@Override
	public void run() {
		// up index
		currentMessageIndex++;
		
		// change text
		setText(hakdashot.get(currentMessageIndex));
		
		// check if reach end of array
		if(hakdashot.size() == currentMessageIndex + 1){
			// this is the last text (reset index)
			currentMessageIndex = -1;
		}
		
		// posted delay
		handler.postDelayed(this, delayMillis);
	}

}
