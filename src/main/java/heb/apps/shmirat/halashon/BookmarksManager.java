/*
 * Keeps the bookmark list as an in-memory TextID array mirrored to a stored string array under one
 * key. Each TextID is written with toStringFormat and read back through the TextID(String)
 * constructor. add and remove build a new array and save it immediately. update reloads the array
 * from storage, replacing any in-memory state.
 */
package heb.apps.shmirat.halashon;

import android.content.Context;
import android.content.res.Resources;

public class BookmarksManager 
{
	private Resources resources;
	private static final String KEY="bookmarks";
	private ExtraEditor ee;
	private TextID[] bookmarks;
	
	public BookmarksManager(Context context)
	{
		resources=context.getResources();
		ee=new ExtraEditor(context);
		update();
	}
	
	public void update()
	{
		String[] valuesStr=ee.getArrayString(KEY);
		if(valuesStr!=null)
		{
			bookmarks=new TextID[valuesStr.length];
			for(int i=0;i<valuesStr.length;i++)
			{
				bookmarks[i]=new TextID(valuesStr[i]);
			}
		}
		else
		{
			// With nothing stored, the array is empty rather than null, so count and isEmpty work
			// without null checks.
			bookmarks=new TextID[0];
		}
	}
	
	private void save()
	{
		String[] valuesStr=new String[bookmarks.length];
		for(int i=0;i<valuesStr.length;i++) valuesStr[i]=bookmarks[i].toStringFormat();
		ee.putArrayString(KEY, valuesStr);
	}
	
	public int count()
	{
		return bookmarks.length;
	}
	
	public void remove(int index)
	{
		// Entries before the index are copied as they are, and later entries shift down by one.
		// For example, removing index 1 from [A,B,C] gives [A,C].
		TextID[] values=new TextID[bookmarks.length-1];
		if(values.length!=0)
		{
			for(int i=0;i<index;i++) values[i]=bookmarks[i];
			for(int i=index+1;i<bookmarks.length;i++) values[i-1]=bookmarks[i];
			bookmarks=values;
			save();
		}
		else clear();
	}
	
	public void clear()
	{
		bookmarks=new TextID[0];
		// commit() writes synchronously, so the key is gone before this method returns.
		ee.preferences.edit().remove(KEY).commit();
	}
	
	public boolean isEmpty()
	{
		return bookmarks.length==0;
	}
	
	public TextID get(int index)
	{
		return bookmarks[index];
	}
	
	public TextID[] getAll()
	{
		// Returns the internal array itself, so callers share it with this manager.
		return bookmarks;
	}
	
	public void add(TextID bookmark)
	{
		// The new bookmark is appended at the end, so it appears last in getNames.
		TextID[] values=new TextID[bookmarks.length+1];
		for(int i=0;i<bookmarks.length;i++) values[i]=bookmarks[i];
		values[bookmarks.length]=bookmark;
		bookmarks=values;
		save();
	}
	
	public String getName(int index)
    {
    	return AssetsNames.getFullName(resources, bookmarks[index]);
    }
	
	public String[] getNames()
	{
		String[] names=new String[bookmarks.length];
		for(int i=0;i<names.length;i++) names[i]=getName(i);
		return names;
	}
}
