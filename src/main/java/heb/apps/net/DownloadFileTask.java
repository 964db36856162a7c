/*
 * Downloads a URL into a local file on a background thread and reports the outcome to a listener
 * on the UI thread. Either start method stores the target file and listener in fields, then calls
 * execute. doInBackground copies the stream in 1 KB chunks and keeps any exception message in
 * resultData. onPostExecute then runs on the UI thread, dismisses the optional progress dialog,
 * and calls onDownloadComplete or onError depending on the boolean result.
 */
package heb.apps.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Void, Boolean>{

	private String resultData = null;
	private File file = null;
	private AlertDialog dialog = null;
	private RequestListener rl = null;
	
	/**
	 * The fields are set before execute because doInBackground and onPostExecute read them later.
	 * An AsyncTask can be executed only once, so each download needs a new instance.
	 */
	public void startDownloadFile(String urlSpec, File file, RequestListener rl){
		this.rl = rl;
		this.file = file;
		resultData = null;
		dialog = null;
		execute(urlSpec);
	}
	
	public void startDownloadFileWithDialog(Activity activity,
			String dialogMessage, boolean canCancel,
			String urlSpec, File file, RequestListener rl){
		this.rl = rl;
		this.file = file;
		resultData = null;
		dialog = null;
		
		ProgressBar pb = new ProgressBar(activity);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(dialogMessage);
		dialogBuilder.setView(pb);
		
		// When cancellable, closing the dialog cancels the task, and the copy loop stops after
		// writing its current chunk.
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
		Boolean result = false;
		try {
			URL url = new URL(params[0]);
			BufferedInputStream in = new BufferedInputStream(url.openStream());
			FileOutputStream fout = new FileOutputStream(file);

			final int bufferSize = 1024;
			byte data[] = new byte[bufferSize];
			
			while(true){
				int count = in.read(data, 0, bufferSize);
				if (count==-1){
					in.close();
					fout.close();
					result = true;
					return result;
				}
				fout.write(data, 0, count);
				if(isCancelled()) break;
			}

			// cancelled before the download finished
			in.close();
			fout.close();
			result = false;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			resultData = e.getMessage();
			
		} catch (IOException e) {
			e.printStackTrace();
			resultData = e.getMessage();
		
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(dialog != null) dialog.dismiss();
		if(rl != null){
			if(!result) rl.onError(resultData);
			else rl.onDownloadComplete(file);
		}
		super.onPostExecute(result);
	}
	

	public interface RequestListener
	{
		void onDownloadComplete(File file);
		void onError(String error);
	}


	
}
