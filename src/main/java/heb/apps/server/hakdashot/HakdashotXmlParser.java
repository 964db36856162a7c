/*
 * Parses a local XML file into a DOM tree once, at construction, and then lists the text of each
 * hakdasha element. Parse failures are printed and leave the tree null, which getHakdashot reports
 * as null rather than as an empty list.
 */
package heb.apps.server.hakdashot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HakdashotXmlParser {

	private static final String HAKDASHA_TAG_NAME="hakdasha";
	
	private Document doc=null;
	
	public HakdashotXmlParser(File hpFile) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// the file comes from the network, so external entities are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			doc = factory.newDocumentBuilder().parse(hpFile);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> getHakdashot(){
		ArrayList<String> hakdashot = null;
		// A null result means the file could not be read or parsed; an empty list means it parsed
		// but held no such elements.
		if(doc==null){
			return hakdashot;
		}
		hakdashot = new ArrayList<String>();
		NodeList hpNodeList = doc.getElementsByTagName(HAKDASHA_TAG_NAME);
		for(int i=0 ; i<hpNodeList.getLength() ; i++){
			Node n = hpNodeList.item(i);
			// getTextContent joins the text of all descendants, so any markup nested inside an
			// element is flattened into one string.
			String hakdasha = n.getTextContent();
			hakdashot.add(hakdasha);
		}
		return hakdashot;
	}
}
