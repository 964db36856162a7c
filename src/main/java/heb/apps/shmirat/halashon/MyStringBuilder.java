package heb.apps.shmirat.halashon;

import android.text.Html;

/**
 * The book texts are simple HTML (titles in bold, line breaks); this turns them into styled text.
 */
public class MyStringBuilder 
{
	public static CharSequence getRichText(String text)
	{
		return Html.fromHtml(text);
	}
}
