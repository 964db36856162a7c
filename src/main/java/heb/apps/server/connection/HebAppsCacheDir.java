/*
 * Returns a File named fileName inside a hebrew-apps folder of the app's cache directory, creating
 * the folder first if needed.
 */
package heb.apps.server.connection;

import android.content.Context;

import java.io.File;

public class HebAppsCacheDir
{
	
	private static final String DIR = "/hebrew-apps";
	
	
	public static File getFile(Context context, String fileName){
		File dir = new File(context.getCacheDir() + DIR);
		dir.mkdirs();
		File file = new File(dir, fileName);
		return file;
	}
	
}
