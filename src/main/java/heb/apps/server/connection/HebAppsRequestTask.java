/*
 * Prefixes a server-relative path with the fixed server base address, resolves a cache file by
 * name, and hands both to ServerRequestTask's matching method. For example, the path "list.php"
 * becomes SERVER_URL + "list.php", downloaded into the cache folder under fileName.
 */
package heb.apps.server.connection;

import android.app.Activity;

import java.io.File;

public class HebAppsRequestTask extends ServerRequestTask
{
	
	public void sendRequest(Activity activity,
			String urlHebAppsFile, String fileName, boolean showErrorDialog,
			ResultListener rl)
	{
		String urlSpec = HebAppsServerInfo.SERVER_URL + urlHebAppsFile;
		File cacheFile = HebAppsCacheDir.getFile(activity, fileName);
		super.sendRequest(activity, urlSpec, cacheFile, showErrorDialog, rl);
	}
	
	public void sendRequestWithDialog(Activity activity,
			String urlHebAppsFile, String fileName,
			String dialogMessage, boolean canCancel, boolean showErrorDialog,
			ResultListener rl)
	{
		String urlSpec = HebAppsServerInfo.SERVER_URL + urlHebAppsFile;
		File cacheFile = HebAppsCacheDir.getFile(activity, fileName);
		super.sendRequestWithDialog(
				activity, urlSpec, cacheFile, dialogMessage, canCancel,
				showErrorDialog, rl);
	}


	
	
}
