/*
 * Shows a horizontally scrolling row of buttons labelled 1 to n, with one current button drawn in
 * white text on black and the rest in the configured text colour and background. Every setter that
 * changes the index, colour or background redraws all buttons through drawButtons. Layout
 * attributes apply the colours first, then the background resource, then the button count and
 * finally the current index. Click handlers attach only to buttons that exist when
 * setOnButtonsClickListener runs, so it has to be called after setNumOfButtons.
 */
package heb.apps.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import heb.apps.support.R;

public class PagesButtonsView  extends HorizontalScrollView{
	private LinearLayout ll;
	private Button[] buttons = null;
	private int currentButtonIndex = 0;
	private int buttonsTextColor = Color.BLACK;
	/**
	 * A single Drawable instance is set as the background of every non-current button.
	 */
	private Drawable buttonsBack = new ColorDrawable(Color.BLUE);
	private OnButtonsClickListener onButtonsClick = null;
	
	public PagesButtonsView(Context context) {
		super(context);
		init(context,null);
	}	

	public PagesButtonsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	protected void init(Context context, AttributeSet attrs){
		ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		addView(ll);
		buttons = new Button[0];
		
		if (attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.PagesButtonsView);
			// Colour attributes are strings parsed by Color.parseColor, which throws
			// IllegalArgumentException on an unknown format.
			String backColorStr = ta.getString(R.styleable.PagesButtonsView_buttons_background_color);
			if (backColorStr != null){
				int backColor = Color.parseColor(backColorStr);
				setButtonsBackColor(backColor);
			}
			
			String textColorStr = ta.getString(R.styleable.PagesButtonsView_buttons_text_color);
			if (textColorStr != null){
				int textColor = Color.parseColor(textColorStr);
				setButtonsTextColor(textColor);
			}
			
			// Read after the background colour, so a background resource takes precedence when
			// both are given.
			Drawable back =ta.getDrawable(R.styleable.PagesButtonsView_buttons_background_res);
			if (back != null)
				buttonsBack = back;
			
			int numOfButtons = ta.getInteger(R.styleable.PagesButtonsView_num_of_buttons, 0);
			setNumOfButtons(numOfButtons);
			
			int currentButton = ta.getInteger(R.styleable.PagesButtonsView_current_button, 0);
			setCurrentButtonIndex(currentButton);
			
			ta.recycle();
		}
	}
	
	public int getNumOfButtons(){
		return buttons.length;
	}
	
	/**
	 * Only buttons already created get this handler; buttons made by a later setNumOfButtons get
	 * none.
	 */
	public void setOnButtonsClickListener(OnButtonsClickListener obcl){
		onButtonsClick = obcl;
		if (buttons != null)
			for (int i = 0; i <  buttons.length; i++){
				Button bt = buttons[i];
				// The loop index is copied into a final local so each anonymous listener keeps its
				// own button number.
				final int index = i;
				bt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Redraws before notifying, so the listener sees the new current index.
						setCurrentButtonIndex(index);
						if (onButtonsClick != null)
							onButtonsClick.onButtonClick(index);
					}
				});
			}
	}
	
	public void setNumOfButtons(int numOfButtons){
		ll.removeAllViews();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object, with a 10 px right margin, is shared by every button.
		lp.rightMargin = 10;
		
		// The current index is kept while its button still exists, else it goes back to the first.
		if (currentButtonIndex >= numOfButtons)
			currentButtonIndex = 0;
		buttons = new Button[numOfButtons];
		for (int i = 0; i <  numOfButtons; i++){
			Button bt = new Button(getContext());
			String text = String.valueOf(i + 1);
			bt.setText(text);
			
			buttons[i] = bt;
			ll.addView(bt,lp);
		}
		drawButtons();
	}
	
	@SuppressLint("NewApi")
	protected void drawCurrentButton(){
		// With zero buttons nothing is drawn, which keeps an empty row from indexing into the
		// array.
		if ( buttons.length > 0){
			Button bt = buttons[currentButtonIndex];
			bt.setTextColor(Color.WHITE);
			ColorDrawable cd = new ColorDrawable(Color.BLACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				bt.setBackground(cd);
			}
			else
				bt.setBackgroundDrawable(cd);
		}
	}
	
	protected void drawButtons(){ 
		// Every non-current button is repainted in the normal style, which restores the button
		// that was current before.
		for (int i = 0; i < buttons.length; i++)
			if (i != currentButtonIndex)
				drawButtonNormal(i);
		drawCurrentButton();
	}
	
	@SuppressLint("NewApi")
	protected void drawButtonNormal(int index){
		Button bt = buttons[index];
		bt.setTextColor(buttonsTextColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) 
			bt.setBackground(buttonsBack);
		else
			bt.setBackgroundDrawable(buttonsBack);
	}

	public int getCurrentButtonIndex() {
		return currentButtonIndex;
	}

	public void setCurrentButtonIndex(int currentButtonIndex) {
		// The index must be below the button count whenever buttons exist, because
		// drawCurrentButton indexes the array with it.
		this.currentButtonIndex = currentButtonIndex;
		drawButtons();
	}

	public int getButtonsTextColor() {
		return buttonsTextColor;
	}

	public void setButtonsTextColor(int buttonsTextColor) {
		this.buttonsTextColor = buttonsTextColor;
		drawButtons();
	}

	public Drawable getButtonsBack() {
		return buttonsBack;
	}

	/**
	 * Replaces any background resource with a plain colour.
	 */
	public void setButtonsBackColor(int buttonsBackColor) {
		this.buttonsBack = new ColorDrawable(buttonsBackColor);
		drawButtons();
	}
	
	public void setButtonsBackRes(int buttonsBackRes) {
		Resources res = getContext().getResources();
		this.buttonsBack = res.getDrawable(buttonsBackRes);
		drawButtons();
	}
	
	public interface OnButtonsClickListener{
		public void onButtonClick(int buttonIndex);
	}
}
