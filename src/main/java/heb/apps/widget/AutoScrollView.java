/*
 * Scrolls its content downward on a repeating Handler timer: startAutoScrolling sets the tick
 * interval and posts the runnable, each tick scrolls 5 px and reposts itself while isScrolling
 * stays true, and stopAutoScrolling clears the flag and removes the pending callback.
 */
package heb.apps.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class AutoScrollView extends ScrollView{
	private Handler timer;
	private int timerTick;
	private boolean isScrolling;
	private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				post(new Runnable() {
					
					@Override
					public void run() {
						// The scroll itself is posted to the view's own queue, separate from the
						// timer's Handler.
						scrollBy(0,5);
					}
				});
				
				if ( isScrolling ){	
					timer.postDelayed( runnable,timerTick );         	 
				}
			}
		};
	
	public AutoScrollView(Context context) {
		super(context);
	}
	
	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public boolean isScrolling() {
		return isScrolling;
	}

	public void startAutoScrolling(int pxPerSec) throws Exception{
		if (pxPerSec % 2 != 0)
			throw new Exception("illegal pxPerSec value [" + String.valueOf(pxPerSec) + "]");
		timer = new Handler();
    	// For example, pxPerSec 10 gives a 200 ms tick, with 5 px scrolled each tick; 0 passes the
    	// even check and then the division throws ArithmeticException.
    	timerTick = 2000/pxPerSec;
    	isScrolling = true;
    	timer.postDelayed( runnable,timerTick );   
	}
	
	public void stopAutoScrolling(){
		isScrolling = false;
		// Needs startAutoScrolling to have run first, since that call creates the Handler.
		timer.removeCallbacks(runnable);
	}
}
