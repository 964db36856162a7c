/*
 * Parses a reply file into a DOM once, in the constructor, and getResult reads the reply from that
 * DOM. The reply is the first <hebrew-apps> element. Its first <result> element becomes the
 * result; if there is none, the text of its first <error> element becomes the error message.
 */
package heb.apps.server.connection;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class HebAppsXmlParser {
	
	private static final String HEBREW_APPS_TAG_NAME = "hebrew-apps";
	private static final String RESULT_TAG_NAME = "result";
	private static final String ERROR_TAG_NAME = "error";
	
	private Document doc = null;
	

	public HebAppsXmlParser(File file) {
		// Parse failures are only logged and leave doc null, which getResult turns into a result
		// with neither element nor message.
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// the file comes from the network, so external entities are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			doc = factory.newDocumentBuilder().parse(file);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
	}

	public HebAppsResult getResult(){
		// a file that failed to parse gives neither a result nor the server's error
		if(doc == null){
			return new HebAppsResult(null, null);
		}
		Element hebrewAppsElement = (Element) doc.getElementsByTagName(HEBREW_APPS_TAG_NAME).item(0);
		// getElementsByTagName searches all descendants, not only direct children.
		Element resultElement = (Element) hebrewAppsElement.getElementsByTagName(RESULT_TAG_NAME).item(0);
		HebAppsResult har = null;
		// A <result> takes precedence: the error element is read only when no result element
		// exists.
		if(resultElement == null){
			Element errorElement = (Element) hebrewAppsElement.getElementsByTagName(ERROR_TAG_NAME).item(0);
			String errorMessage = errorElement.getTextContent();
			har = new HebAppsResult(null, errorMessage);
		
		}else{
			har = new HebAppsResult(resultElement, null);
		}
		return har;
	}


}
