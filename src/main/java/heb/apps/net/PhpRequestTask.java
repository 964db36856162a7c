/*
 * Sends a GET request on a background thread and hands the whole response body, as one string, to
 * a listener on the UI thread. The start methods store the listener, optionally show a progress
 * dialog, and call execute. doInBackground reads the body as UTF-8 lines and puts either the text
 * or an exception message into resultData. onPostExecute passes that value to onRequestComplete or
 * onError.
 */
package heb.apps.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PhpRequestTask extends AsyncTask<String, Void, Boolean>{

	private static final String CHARSET_NAME = "UTF-8";
	/**
	 * Connect timeout in milliseconds, so 10 seconds; it is applied to opening the connection
	 * only.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	
	private String resultData = null;
	private AlertDialog dialog = null;
	private RequestListener rl = null;
	
	public void startPhpRequest(String urlSpec, RequestListener rl){
		this.rl = rl;
		resultData = null;
		dialog = null;
		execute(urlSpec);
	}
	
	public void startPhpRequestWithDialog(Activity activity,
			String dialogMessage, boolean canCancel, 
			String urlSpec, RequestListener rl){
		this.rl = rl;
		resultData = null;
		
		ProgressBar pb = new ProgressBar(activity);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(dialogMessage);
		dialogBuilder.setView(pb);
		
		if(canCancel) dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
		else dialogBuilder.setCancelable(false);
		
		dialog = dialogBuilder.create();
		dialog.show();
		
		execute(urlSpec);
	}
	
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// params[0] is the URL given to execute; any further params are ignored.
			String urlPath = params[0];
			URL obj = new URL(urlPath);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
	 
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setRequestMethod("GET");
	 
			InputStreamReader isr = new InputStreamReader(con.getInputStream(), CHARSET_NAME);
			BufferedReader in = new BufferedReader(isr);
			String inputLine;
			StringBuffer response = new StringBuffer();
	 
			// readLine drops line terminators, so a body of "a\nb" is delivered as "ab".
			while(true) {
				inputLine = in.readLine();
				if(inputLine == null)
					break;
				// Cancellation is checked once per line, so a cancelled request stops before
				// appending the next line.
				if(isCancelled())
					return false;
				response.append(inputLine);
			}
			in.close();
	 
			resultData = response.toString();
			return true;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resultData = e.getMessage();
			return false;
			
		} catch (ProtocolException e) {
			e.printStackTrace();
			resultData = e.getMessage();
			return false;
			
		} catch (IOException e) {
			e.printStackTrace();
			resultData = e.getMessage();
			return false;
			
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(dialog != null) dialog.dismiss();
		if(rl != null){
			if(!result) rl.onError(resultData);
			else rl.onRequestComplete(resultData);
		}
		super.onPostExecute(result);
	}


	public interface RequestListener
	{
		void onRequestComplete(String response);
		void onError(String error);
	}

}
