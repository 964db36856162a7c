/*
 * Reads all bytes of a file or asset stream into memory and decodes them as UTF-8. Both public
 * readers share readStream, and each turns any IOException into a printed trace and a null result.
 */
package heb.apps.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole text file, or a whole asset, as UTF-8; returns null when it can't be read.
 */
public class TextFileReader {
	
	private static final String CHARSET_NAME = "UTF-8";
	
	public static String readFile(File file){
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String readAssetFile(Context context, String path){
		try {
			return readStream(context.getAssets().open(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 and decodes once at the end, so a multibyte
	 * character split across two chunks still decodes whole.
	 */
	private static String readStream(InputStream in) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte data[] = new byte[1024];
		int count;
		while((count = in.read(data)) != -1)
			out.write(data, 0, count);
		in.close();
		return out.toString(CHARSET_NAME);
	}
	
}
