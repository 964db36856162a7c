/*
 * Reads the messages XML file into a DOM tree at construction and turns each message element into
 * a Message. Text comes from the element's content, and destination package and link from
 * attributes; version, dates and colours are parsed from optional attributes. A parse failure
 * leaves the tree null, so getMessages returns null; a bad optional attribute only prints its
 * exception and leaves that field unset.
 */
package heb.apps.server.messages;

import android.content.Context;
import android.graphics.Color;

import heb.apps.util.CustomString;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MessagesXmlParser {

	private Document doc=null;
	
	public MessagesXmlParser(Context context, File messagesFile) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// the file comes from the network, so external entities are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			doc = factory.newDocumentBuilder().parse(messagesFile);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<Message> getMessages(){
		ArrayList<Message> messages = null;
		if(doc==null){
			return messages;
		}
		messages = new ArrayList<Message>();
		// Elements named message are matched at any depth, in document order.
		NodeList messagesNodeList = doc.getElementsByTagName("message");
		// Dates are written as day.month.year hour:minute; Locale.US keeps parsing independent of
		// the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
		for(int i=0 ; i<messagesNodeList.getLength() ; i++){
			Element messageNode = (Element) messagesNodeList.item(i);
			
			Message message = new Message();
			message.setText(messageNode.getTextContent());
			// getAttribute returns an empty string, not null, for a missing attribute, so
			// dest_package and link are never null here.
			message.setDestPackage(messageNode.getAttribute("dest_package"));
			message.setLink(messageNode.getAttribute("link"));

			// The attribute name must be spelled for_messages_verison exactly as in the XML; an
			// empty or non-numeric value leaves the version unset.
			String forMessagesVersionStr = messageNode.getAttribute("for_messages_verison");
			if(!CustomString.isEmpty(forMessagesVersionStr)){
				try {
					int forMessagesVersion = Integer.parseInt(forMessagesVersionStr);
					message.setForMessagesVersion(forMessagesVersion);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			try{
				String minDateStr = messageNode.getAttribute("min_date");
				Date minDate = null;
				if(!CustomString.isEmpty(minDateStr)){
					// A date that fails to parse throws before setMinDate, so that setter is
					// skipped for this message.
					minDate = sdf.parse(minDateStr);
				}
				message.setMinDate(minDate);
			} catch(ParseException e){
				e.printStackTrace();
			}
			
			try{
				String maxDateStr = messageNode.getAttribute("max_date");
				Date maxDate = null;
				if(!CustomString.isEmpty(maxDateStr)){
					maxDate = sdf.parse(maxDateStr);
				}
				message.setMaxDate(maxDate);
			} catch(ParseException e){
				e.printStackTrace();
			}
			
			try{
				String textColorStr = messageNode.getAttribute("text_color");
				if(!CustomString.isEmpty(textColorStr)){
					// Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name and
					// throws IllegalArgumentException otherwise, which skips only this colour.
					int textColor = Color.parseColor(textColorStr);
					message.setTextColor(textColor);
				}
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			try{
				String textClickColorStr = messageNode.getAttribute("text_click_color");
				if(!CustomString.isEmpty(textClickColorStr)){
					int textClickColor = Color.parseColor(textClickColorStr);
					message.setTextClickColor(textClickColor);
				}
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			try{
				String backgroundColorStr = messageNode.getAttribute("background_color");
				if(!CustomString.isEmpty(backgroundColorStr)){
					int backgroundColor = Color.parseColor(backgroundColorStr);
					message.setBackgroundColor(backgroundColor);
				}
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			messages.add(message);
		}
		return messages;
	}
}
