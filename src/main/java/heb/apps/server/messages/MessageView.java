/*
 * A centred text view that cycles through a list of messages, showing each for a fixed delay.
 * loadMessages cancels any pending step, resets the index and posts this view as a Runnable on its
 * own Handler; run shows one message and reposts itself, so the rotation continues until stop
 * removes the callback. showMessage applies a message's colours and, when it has a link,
 * underlines the text and opens the link on click.
 */
package heb.apps.server.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import heb.apps.util.CustomString;

import java.util.ArrayList;

public class MessageView extends TextView implements Runnable{
	
	private ArrayList<Message> messages;
	private int currentMessageIndex;
	private Handler handler;
	private long delayMillis;

	public MessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MessageView(Context context) {
		super(context);
		init();
	}
	
	protected void init(){
		handler = new Handler();
		setGravity(Gravity.CENTER);
		// Starts at -1 so the first run increments it to index 0.
		currentMessageIndex = -1;
		delayMillis=8000;
	}
	
	/**
	 * Listeners are replaced or cleared on every call, so a message without a link or click colour
	 * does not keep the previous message's behaviour.
	 */
	public void showMessage(final Message message){
		
		final int textColor = message.getTextColor();
		setTextColor(textColor);
		
		setBackgroundColor(message.getBackgroundColor());
		
		String text = message.getText();
		SpannableString ss = new SpannableString(text);
		
		final String link = message.getLink();
		if(!CustomString.isEmpty(link)){
			try{
				Uri uri = Uri.parse(link);
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ss.setSpan(new UnderlineSpan(), 0, text.length(), 0);
				setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
							getContext().startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
			} catch(Exception e){
				e.printStackTrace();
			}
		} else{
			setOnClickListener(null);
		}
		
		final int textClickColor = message.getTextClickColor();
		// A click colour of 0 is taken to mean none was set, so no touch feedback is attached.
		if(textClickColor != 0){
			setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						setTextColor(textClickColor);
					} else if(event.getAction()==MotionEvent.ACTION_UP){
						setTextColor(textColor);
					}
					// Returning false leaves the event unhandled, so the click listener still
					// fires.
					return false;
				}
			});
		} else{
			setOnTouchListener(null);
		}
		setText(ss, TextView.BufferType.SPANNABLE);
	}
	
	public void loadMessages(ArrayList<Message> messages){
		stop();
		// A null or empty list only stops the rotation; the last shown message stays on screen.
		if(messages!=null && messages.size()>0){
			this.messages = messages;
			currentMessageIndex = -1;
			handler.post(this);
		}
	}
	
	public void stop(){
		handler.removeCallbacks(this);
	}
	
	public void setMessageRefreshTime(long delayMillis){
		this.delayMillis = delayMillis;
	}
	
	public long getMessageRefreshTime(){
		return delayMillis;
	}

	@Override
	public void run() {
		currentMessageIndex++;
		showMessage(messages.get(currentMessageIndex));
		// Wraps after the last message: with three messages the index goes 0, 1, 2, and after
		// showing 2 it is reset to -1 so the next run shows 0 again.
		if(messages.size() == currentMessageIndex+1){
			currentMessageIndex = -1;
		}
		handler.postDelayed(this, delayMillis);
	}

}
