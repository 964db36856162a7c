/*
 * Holds a parsed server reply: either the result element or the server's error text, with null
 * marking whichever is absent; both may be null.
 */
package heb.apps.server.connection;

import org.w3c.dom.Element;

public class HebAppsResult
{
	
	private Element result = null;
	private String errorMessage = null;
	
	public HebAppsResult(Element result, String errorMessage) {
		this.result = result;
		this.errorMessage = errorMessage;
	}
	
	public boolean isResultOk(){
		return (result != null);
	}
	
	public boolean isContainErrorMessage(){
		return (errorMessage != null);
	}
	
	public Element getResult(){
		return result;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	

}
