/*
 * Trims a downloaded file in place to the text from the first <hebrew-apps> up to the end of the
 * first </hebrew-apps>, dropping anything before or after. Returns true only when both tags are
 * found and the rewrite succeeds.
 */
package heb.apps.server.connection;

import heb.apps.io.TextFileReader;
import heb.apps.io.TextFileWriter;

import java.io.File;

public class HebAppsXmlFix
{
	public static final String FROM = "<hebrew-apps>";
	public static final String TO = "</hebrew-apps>";
	
	public static boolean fixXmlFile(File file){
		boolean result = false;
		String data = TextFileReader.readFile(file);

		int start = data.indexOf(FROM);
		int end = data.indexOf(TO);
		
		if(start != -1 && end != -1){
			// Moves end past the 14-character closing tag so that tag is kept; for example, an end
			// of 10 becomes 24.
			end = end + TO.length();
			data = data.substring(start, end);
			
			boolean writeResult =
				TextFileWriter.writeFile(file.getPath(), data);
			
			if(writeResult) result = true;
			
		}
		
		return result;
	}
	
	public static boolean fixXmlFile(String filePath){
		File file = new File(filePath);
		return fixXmlFile(file);
	}

}
