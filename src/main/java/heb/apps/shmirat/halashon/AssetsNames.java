/*
 * Maps numeric directory and file indices to display names held in string-array resources. The
 * values of dir1 and dir2 choose a fixed array, and TextID's 1-based fields index into those
 * arrays. getFullName joins the top-level name and the file name with " - ".
 */
package heb.apps.shmirat.halashon;

import android.content.res.Resources;

public class AssetsNames 
{
	public static String[] getDir1Names(Resources resources)
	{
		String[] arr=resources.getStringArray(R.array.dir_names);
		return arr;
	}
	
	public static String[] getDir2Names(Resources resources, int dir1)
	{
		// Any dir1 other than 1 or 2 falls through to the third group's arrays.
		if(dir1==1) return resources.getStringArray(R.array.dir_1_names);
		else if(dir1==2) return resources.getStringArray(R.array.dir_2_names);
		else return resources.getStringArray(R.array.dir_3_names);
	}
	
	public static String[] getFilesNames(Resources resources, int dir1, int dir2)
	{
		if(dir1==2) 
		{
			switch(dir2)
			{
				case 1:
					return resources.getStringArray(R.array.dir_2_1_names);
				case 2:
					return resources.getStringArray(R.array.dir_2_2_names);
				case 3:
					return resources.getStringArray(R.array.dir_2_3_names);
			}
		}
		else if(dir1==1)
		{
			switch(dir2)
			{
				case 1:
					return resources.getStringArray(R.array.dir_1_1_names);
				case 2:
					return resources.getStringArray(R.array.dir_1_2_names);
				case 3:
					return resources.getStringArray(R.array.dir_1_3_names);
			}
		}
		else
		{
			switch(dir2)
			{
				case 1:
					return resources.getStringArray(R.array.dir_3_1_names);
				case 2:
					return resources.getStringArray(R.array.dir_3_2_names);
				case 3:
					return resources.getStringArray(R.array.dir_3_3_names);
				case 4:
					return resources.getStringArray(R.array.dir_3_4_names);
			}
		}
		// Reached only when dir2 matches none of the cases for its group, such as 4 under group 1.
		// In that case null is returned.
		return null;

	}
	
	public static String[] getBooksNames(Resources resources)
	{
		// Reads the same array as getDir1Names.
		String[] arr=resources.getStringArray(R.array.dir_names);
		return arr;
	}
	
	public static String getName(Resources resources, TextID textID)
    {
    	String[] arr=AssetsNames.getFilesNames(resources, textID.dir1, textID.dir2);
    	// numFile is 1-based. For dir1=2, dir2=3, numFile=5, this returns element 4 of
    	// dir_2_3_names.
    	return arr[textID.numFile-1];
    }
	
	public static String getFullName(Resources resources, TextID textID)
    {
    	// dir1 is also 1-based. With the example above, the result is element 1 of dir_names, then
    	// " - ", then the file name.
    	String arr1=getDir1Names(resources)[textID.dir1-1];
    	String str=arr1+" - "+getName(resources, textID);
    	return str;
    }
}
