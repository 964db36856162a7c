/*
 * Both constructors build the children in init. The code-only constructor passes null attrs, so
 * its image and text stay empty until set.
 */
package heb.apps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import heb.apps.support.R;

/**
 * A clickable tile: an image with a word under it, both from the layout's android:src and
 * android:text.
 */
public class ImageText extends LinearLayout {
	private ImageView iv;
	private TextView tv;
	
	public ImageText(Context context) {
		super(context);
		init(null);
	}
	
	public ImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	protected void init(AttributeSet attrs){
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		
		iv = new ImageView(getContext());
		tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		// The order of adding fixes the layout: with VERTICAL orientation, the image sits above
		// the text.
		addView(iv);
		addView(tv);
		
		if (attrs != null){
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageText);
			iv.setImageDrawable(ta.getDrawable(R.styleable.ImageText_android_src));
			tv.setText(ta.getText(R.styleable.ImageText_android_text));
			// recycle hands the TypedArray back to the system, so ta must not be read after this
			// line.
			ta.recycle();
		}
	}
}
