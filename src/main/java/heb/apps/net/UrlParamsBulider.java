/*
 * Turns a list of key/value pairs into a query string; an empty list gives "".
 */
package heb.apps.net;

import heb.apps.util.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlParamsBulider {
	
	private static final String CHARSET_NAME = "UTF-8";
	
	/**
	 * Builds "?key1=value1&key2=value2", each value URL-encoded in UTF-8, to append to a script's
	 * address.
	 */
	public static String buildUrlParams(List<KeyValue<String,String>> params){
		StringBuilder sb = new StringBuilder();
		for(KeyValue<String,String> param : params){
			// The first pair gets "?" and each later one gets "&": pairs (a,1) and (b,"x y") give
			// "?a=1&b=x+y". Keys are added as given, without encoding.
			sb.append(sb.length() == 0 ? "?" : "&");
			sb.append(param.getKey());
			sb.append("=");
			try {
				sb.append(URLEncoder.encode(param.getValue(), CHARSET_NAME));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
}
