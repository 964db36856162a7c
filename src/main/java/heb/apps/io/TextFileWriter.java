package heb.apps.io;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a text file as UTF-8, replacing what it held.
 */
public class TextFileWriter {
	
	private static final String CHARSET_NAME = "UTF-8";
	
	public static boolean writeFile(String path, String data){
		try {
			FileOutputStream fout = new FileOutputStream(path);
			fout.write(data.getBytes(CHARSET_NAME));
			fout.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
