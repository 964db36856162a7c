/*
 * Downloads a server reply into a file, then turns it into either a result element or an error
 * message for a ResultListener, optionally also showing an error dialog. Acting as the
 * DownloadFileTask listener, it receives the download outcome. A finished file is first trimmed to
 * its <hebrew-apps> block and then parsed; only a reply with a <result> reaches onResult. Every
 * failure path calls onError with a message and then shows the dialog if enabled.
 */
package heb.apps.server.connection;

import android.app.Activity;
import android.util.Log;

import heb.apps.net.DownloadFileTask;
import heb.apps.support.R;

import java.io.File;

import org.w3c.dom.Element;

public class ServerRequestTask implements DownloadFileTask.RequestListener{
	
	private static final String TAG = "ServerRequestTask";
	private Activity activity = null;
	private boolean showErrorDialog = false;
	private ResultListener rl = null;
	
	public void sendRequest(Activity activity, String urlPath, File file,
			boolean showErrorDialog, ResultListener rl)
	{
		// The activity, dialog flag and listener are kept for the download callbacks; a later call
		// overwrites them.
		this.activity = activity;
		this.showErrorDialog = showErrorDialog;
		this.rl = rl;
		DownloadFileTask dft = new DownloadFileTask();
		dft.startDownloadFile(urlPath, file, this);
	}
	
	public void sendRequestWithDialog(Activity activity, String urlPath,
			File file, String dialogMessage, boolean canCancel,
			boolean showErrorDialog, ResultListener rl)
	{
		this.activity = activity;
		this.showErrorDialog = showErrorDialog;
		this.rl = rl;
		DownloadFileTask dft = new DownloadFileTask();
		dft.startDownloadFileWithDialog(
				activity, dialogMessage, canCancel, urlPath, file, this);
	}
	
	
	private void showErrorDialog(String errorMessage){
		if(showErrorDialog){
			ErrorDialog ed = new ErrorDialog(activity, errorMessage);
			ed.create().show();
		}
	}

	@Override
	public void onDownloadComplete(File file) {
		Log.v(TAG, "connention to server is completed");
		boolean fixResult = HebAppsXmlFix.fixXmlFile(file);
		Log.v(TAG, "fix xml result: " + Boolean.toString(fixResult));
		if(fixResult)
		{
			HebAppsXmlParser haxp = new HebAppsXmlParser(file);
			HebAppsResult har = haxp.getResult();
			Log.v(TAG, "result ok: " + Boolean.toString(har.isResultOk()));
			if(har.isResultOk()){
				Element resultElement = har.getResult();
				if(rl != null) rl.onResult(resultElement);
			}
			else{
				// The server's own error text is preferred; a reply with neither result nor error
				// gets the generic connection message.
				String errorMessage = har.isContainErrorMessage() ? har.getErrorMessage() : activity.getString(R.string.error_connection);
				Log.e(TAG, "server error message: " + errorMessage);
				if(rl != null) rl.onError(errorMessage);
				showErrorDialog(errorMessage);
			}
			
		}
		else
		{
			String em = activity.getString(R.string.error_connection);
			if(rl != null) rl.onError(em);
			showErrorDialog(em);
		}
	}

	@Override
	public void onError(String errorMessage) {
		Log.e(TAG, "connention to server is failed");
		Log.e(TAG, errorMessage);
		// The download's own error text is only logged; the listener and the dialog get the
		// generic connection message instead.
		String em = activity.getString(R.string.error_connection);
		
		if(rl != null) rl.onError(em);
		showErrorDialog(em);
	}
	
	
	public interface ResultListener
	{
		void onResult(Element result);
		void onError(String errorMessage);
	}
	
	

}
