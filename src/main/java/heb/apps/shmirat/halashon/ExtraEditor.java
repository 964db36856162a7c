package heb.apps.shmirat.halashon;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps string arrays in the private "EXTRA" preferences file, each under one key as a JSON array.
 */
public class ExtraEditor 
{
	public SharedPreferences preferences;
	
	public ExtraEditor(Context context)
	{
		preferences=context.getSharedPreferences("EXTRA", Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns null when nothing is stored under the key.
	 */
	public String[] getArrayString(String key)
	{
		String str=preferences.getString(key, null);
		if(str==null) return null;
		try
		{
			JSONArray ja=new JSONArray(str);
			String[] values=new String[ja.length()];
			for(int i=0;i<values.length;i++) values[i]=ja.getString(i);
			return values;
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public void putArrayString(String key, String[] values)
	{
		JSONArray ja=new JSONArray();
		for(String value : values) ja.put(value);
		preferences.edit().putString(key, ja.toString()).commit();
	}
}
