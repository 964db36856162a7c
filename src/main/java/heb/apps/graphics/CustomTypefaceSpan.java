package heb.apps.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given Typeface, which need not be a system font family.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
	
	private final Typeface typeface;
	
	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		applyTypeface(ds);
	}
	
	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint);
	}
	
	private void applyTypeface(Paint paint) {
		paint.setTypeface(typeface);
	}
	
}
