/*
 * Downloads the messages file on an AsyncTask: doInBackground copies the URL's bytes in 1 KB
 * chunks straight over the cached messages file, and onPostExecute reports success or failure to
 * the listener on the main thread.
 */
package heb.apps.server.messages;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class MessagesWebDownloader extends AsyncTask<Void,Integer,Boolean> {
	
	public interface OnDownloadFinishedListener{
		public void onDownloadFinished();
		public void onError();
	}
	
	private String urlSpec;
	private OnDownloadFinishedListener onDownloadFinished;
	private Context context;
	
	public MessagesWebDownloader(Context context, String urlSpec) {
		this.context = context;
		this.urlSpec = urlSpec;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(!result){
			onDownloadFinished.onError();
		} else{
			onDownloadFinished.onDownloadFinished();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * The listener must be set before execute, since onPostExecute calls it unchecked; an
	 * AsyncTask runs only once, so each download needs a new instance.
	 */
	public void startDownload(OnDownloadFinishedListener onDownloadFinished){
		this.onDownloadFinished = onDownloadFinished;
		execute();
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		Boolean result=false;
		MessagesManager mm = new MessagesManager(context);
		File messagesFile = mm.getMessagesFile();
		try {
			BufferedInputStream in = new BufferedInputStream(new URL(urlSpec).openStream());
			
			FileOutputStream fout = new FileOutputStream(messagesFile);
			
			byte data[] = new byte[1024];
			int count;
			
			// read returns -1 at end of stream; only the count actually read is written, so a
			// short final chunk is copied exactly.
			while((count = in.read(data, 0, 1024)) != -1)
			{
			    fout.write(data, 0, count);
			}
			in.close();
			fout.close();
			result=true;
		} catch (FileNotFoundException e) {
			result=false;
			e.printStackTrace();
		} catch (IOException e) {
			result=false;
			e.printStackTrace();
		}
		return result;
	}
}
