package heb.apps.shmirat.halashon;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last text read and its scroll position; before anything was read it is the first text.
 */
public class LastLocation 
{
	private static final String KEY="lastLocation";
	private SharedPreferences preferences;
	
	public LastLocation(Context context)
	{
		preferences=context.getSharedPreferences("LAST_LOCATION", Context.MODE_PRIVATE);
	}
	
	public void put(TextID textId)
	{
		preferences.edit().putString(KEY, textId.toStringFormat()).commit();
	}
	
	public TextID getLastLocation()
	{
		String str=preferences.getString(KEY, null);
		if(str==null) return new TextID(1, 1, 1, 0);
		return new TextID(str);
	}
}
