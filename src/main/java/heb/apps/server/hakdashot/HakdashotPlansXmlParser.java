/*
 * Parses the plans XML file into plan objects, reading the sku, name and price attributes of each
 * hakdasha-plan element. Parsing happens in the constructor; any failure leaves the document null,
 * which getHakdashotPlans reports as a null list rather than an empty one.
 */
package heb.apps.server.hakdashot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HakdashotPlansXmlParser {
	
	private static final String HAKDASHA_PLAN_TAG_NAME = "hakdasha-plan";
	private static final String ATTRIBUTE_SKU = "sku";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_PRICE = "price";
	
	private Document doc;
	
	public HakdashotPlansXmlParser(File hpFile){
		
		doc = null;
		
		// PARSE FILE
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			try {
				// DOCTYPE declarations are rejected where the parser supports this feature; where
				// it does not, entity references are at least not expanded.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// Parse and I/O errors are printed and swallowed, so callers learn of a failure only
			// through the null result.
			doc = docBuilder.parse(hpFile);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matching elements are taken from anywhere in the document, in document order; a missing
	 * attribute gives an empty string, as DOM getAttribute returns.
	 */
	public ArrayList<HakdashaPlan> getHakdashotPlans() {
		ArrayList<HakdashaPlan> hakdashotPlans = null;
		
		if(doc == null){
			hakdashotPlans = null;
		}else{
			
			hakdashotPlans = new ArrayList<HakdashaPlan>();
			
			NodeList hpNodeList = doc.getElementsByTagName(HAKDASHA_PLAN_TAG_NAME);
			
			for(int i=0;i<hpNodeList.getLength();i++){
				Element hpElement = (Element) hpNodeList.item(i);
				
				HakdashaPlan hp = new HakdashaPlan();
				
				String name = hpElement.getAttribute(ATTRIBUTE_NAME);
				hp.setName(name);
				
				String sku = hpElement.getAttribute(ATTRIBUTE_SKU);
				hp.setSku(sku);
				
				String price = hpElement.getAttribute(ATTRIBUTE_PRICE);
				hp.setPrice(price);
				
				// ADD TO ARRAY
				hakdashotPlans.add(hp);
			}
		}
		
		return hakdashotPlans;
  }

}
