/*
 * Delegates to TextFileReader, so an unreadable asset gives null, not an exception.
 */
package heb.apps.shmirat.halashon;

import android.content.Context;

import heb.apps.io.TextFileReader;

public class AssetFile 
{
	public static String readAssetFile(Context context, String path)
	{
		return TextFileReader.readAssetFile(context, path);
	}
}
