/*
 * Converts between pixels and sp through the display's scaledDensity: pixels are divided by it,
 * while sp are multiplied by it and truncated to int.
 */
package heb.apps.util;

import android.content.Context;

public class UnitConverter {
    public static float convertPixelsToSp(Context context, int px) {
    	float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    	return px/scaledDensity;
    }
    
    public static int convertSpToPixels(Context context, int sp) {
    	float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    	return (int)(sp * scaledDensity);
    }
}
