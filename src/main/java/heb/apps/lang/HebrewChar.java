package heb.apps.lang;

public class HebrewChar {
	
	/**
	 * True when the string holds a letter or mark of the Hebrew block (U+0590..U+05FF).
	 */
	public static boolean containHebrewChars(String str){
		for(int i=0 ; i<str.length() ; i++){
			char c = str.charAt(i);
			if(c >= '\u0590' && c <= '\u05FF') return true;
		}
		return false;
	}
	
}
