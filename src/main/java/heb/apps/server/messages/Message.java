/*
 * Holds one server message: its text, target package, link, version filter, date window and
 * colours. It has only getters and setters with no checks, so its strings and dates stay null
 * until set.
 */
package heb.apps.server.messages;

import android.graphics.Color;

import java.util.Date;

/**
 * One server message. Without the attributes: for every messages version (-1), black text on
 * white, and no touch colour (0).
 */
public class Message {
	
	private String text;
	private String destPackage;
	private String link;
	private int forMessagesVersion = -1;
	/**
	 * Both ends of the date window start null, and nothing here checks that minDate comes before
	 * maxDate.
	 */
	private Date minDate;
	private Date maxDate;
	/**
	 * Colours are packed ARGB ints as android.graphics.Color uses them. Color.BLACK is 0xFF000000
	 * (opaque black), while the 0 in textClickColor has alpha 0 and is fully transparent.
	 */
	private int textColor = Color.BLACK;
	private int textClickColor = 0;
	private int backgroundColor = Color.WHITE;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getDestPackage() {
		return destPackage;
	}
	
	public void setDestPackage(String destPackage) {
		this.destPackage = destPackage;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public int getForMessagesVersion() {
		return forMessagesVersion;
	}
	
	public void setForMessagesVersion(int forMessagesVersion) {
		this.forMessagesVersion = forMessagesVersion;
	}
	
	public Date getMinDate() {
		return minDate;
	}
	
	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}
	
	public Date getMaxDate() {
		return maxDate;
	}
	
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public int getTextClickColor() {
		return textClickColor;
	}
	
	public void setTextClickColor(int textClickColor) {
		this.textClickColor = textClickColor;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
}
