/*
 * Fetches a messages XML file from a server at most once per reload period, caches it in a private
 * app directory and hands the filtered messages to a listener. initilaze checks the cached file's
 * age and starts a background download whose result is parsed and delivered. requestLoadMessages
 * registers the listener and delivers the cached file at once if nothing has been delivered yet;
 * messagesAreLoaded records that a delivery happened.
 */
package heb.apps.server.messages;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MessagesManager {

	public static final String MESSAGES_FILE = "messages.xml";
	public static final String MESSAGES_DIR = "messages";
	public static final String DEFAULT_URL_SPEC = "https://apps-server.example/hebrew-apps/"+MESSAGES_FILE;
	
	/**
	 * 3 days in milliseconds is 259,200,000, which still fits in int arithmetic before widening to
	 * long.
	 */
	private static final long TIME_RELOAD_MESSAGES = 3*24*60*60*1000; // three days

	private boolean messagesAreLoaded;
	
	public interface OnLoadMessages{
		public void onLoadMessages(ArrayList<Message> messages);
	}
	
	private Context context;
	private OnLoadMessages olm = null;
	
	public MessagesManager(Context context) {
		this.context = context;
	}
	
	public void initilaze(){
		initilaze(DEFAULT_URL_SPEC);
	}
	
	public void initilaze(String urlSpec){
		messagesAreLoaded=false;
		final File messagesFile = getMessagesFile();
		// A missing file reports lastModified 0, so it counts as stale and is downloaded; a file
		// younger than three days is kept and no download starts.
		if(System.currentTimeMillis() > messagesFile.lastModified()+TIME_RELOAD_MESSAGES){
			MessagesWebDownloader mwd = new MessagesWebDownloader(context,urlSpec);
			mwd.startDownload(new MessagesWebDownloader.OnDownloadFinishedListener() {
				@Override
				public void onDownloadFinished() {
					ArrayList<Message> messages = loadMessages(messagesFile);
					// An unparsable or empty file is deleted, so the next initilaze sees it as
					// missing and downloads again instead of waiting three days.
					if(messages==null){
						messagesFile.delete();
					} else if(olm!=null) {
						olm.onLoadMessages(messages);
						messagesAreLoaded=true;
					}
				}
				
				@Override
				public void onError() {
					// On download failure whatever file remains is parsed and delivered, null
					// included, so the listener still hears back.
					if(olm!=null && messagesFile.exists()){
						ArrayList<Message> messages = loadMessages(messagesFile);
						if(messages==null){
							messagesFile.delete();
						}
						olm.onLoadMessages(messages);
						messagesAreLoaded=true;
					}
				}
			});
			
		}
	}
	
	/**
	 * Returns null when the file cannot be parsed or has no messages, otherwise the messages
	 * passing all three filters, which may be an empty list.
	 */
	public ArrayList<Message> loadMessages(File messagesFile){
		MessagesXmlParser mxp = new MessagesXmlParser(context, messagesFile);
		final ArrayList<Message> allMessages = mxp.getMessages();
		ArrayList<Message> displayMessages;
		if(allMessages==null || allMessages.size()==0){
			displayMessages = null;
		} else{ 
			displayMessages = new ArrayList<Message>();
				
			long currentTime = System.currentTimeMillis();
			String appPackageName = context.getPackageName();
			
			for(int i=0 ; i<allMessages.size() ; i++){
				Message message = allMessages.get(i);
				
				String messagePackageName = message.getDestPackage();
				Date minDate = message.getMinDate();
				Date maxDate = message.getMaxDate();
				int messageVersion = message.getForMessagesVersion();
				
				boolean dateCorrect = true;
				// The date window is checked only when both bounds are set; a message with just
				// one bound passes.
				if(minDate!=null && maxDate!=null
						&& (minDate.getTime()>currentTime || maxDate.getTime()<currentTime)){
					dateCorrect = false;
				}
				boolean packageNameCorrect;
				// A null destination package excludes the message; "*" matches every app.
				if(messagePackageName!=null && (messagePackageName.equals("*") || messagePackageName.equals(appPackageName))){
					packageNameCorrect = true;
				} else{
					packageNameCorrect = false;
				}
				boolean versionCorrect;
				// -1 is accepted as matching any messages version.
				if(messageVersion==-1 || messageVersion==Info.MESSAGES_VERISON){
					versionCorrect=true;
				} else{
					versionCorrect=false;
				}
				if(dateCorrect && packageNameCorrect && versionCorrect){
					displayMessages.add(message);
				}
			}
		}
		return displayMessages;
	}
	
	public void requestLoadMessages(OnLoadMessages olm){
		// Stored before the check so a download finishing later can also deliver to this listener.
		this.olm = olm;
		if(!messagesAreLoaded){
			final File messagesFile = getMessagesFile();
			if(messagesFile.exists()){
				ArrayList<Message> messages = loadMessages(messagesFile);
				olm.onLoadMessages(messages);
				messagesAreLoaded=true;
			}
		}
	}
	
	
	public class Info{
		public static final int MESSAGES_VERISON=1;
	}
	
	public File getMessagesDir(){
		File dir = context.getDir(MESSAGES_DIR, Context.MODE_PRIVATE);
		return dir;
	}
	
	public File getMessagesFile(){
		final File dir = getMessagesDir();
		final File messagesFile = new File(dir,MESSAGES_FILE);
		return messagesFile;
	}
}
