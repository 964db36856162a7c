/*
 * Treats a null or zero-length string as empty.
 */
package heb.apps.util;

public class CustomString {

	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}
	
}
