package heb.apps.shmirat.halashon;

import android.content.Context;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads the daily halachot from the assets' xml/halachot.xml: one halacha element for each day
 * of the cycle, in order.
 */
public class SHalachotXmlParser 
{
	private static final String HALACHOT_FILE="xml/halachot.xml";
	private static final String HALACHA_TAG_NAME="halacha";
	
	private Document doc=null;
	
	public SHalachotXmlParser(Context context)
	{
		try {
			doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(context.getAssets().open(HALACHOT_FILE));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * n is 0-based, 0 to 353.
	 */
	public String getHalacha(int n)
	{
		return doc.getElementsByTagName(HALACHA_TAG_NAME).item(n).getTextContent();
	}
}
