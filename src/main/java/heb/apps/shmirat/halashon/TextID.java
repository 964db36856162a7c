package heb.apps.shmirat.halashon;

/**
 * A place in the books: book (dir1), section (dir2) and file, all 1-based as in AssetsNames, and
 * the scroll position inside the text.
 */
public class TextID 
{
	private static final String SEPARATOR=",";
	
	public int dir1, dir2, numFile, scrollY;
	
	public TextID(int dir1, int dir2, int numFile, int scrollY)
	{
		this.dir1=dir1;
		this.dir2=dir2;
		this.numFile=numFile;
		this.scrollY=scrollY;
	}
	
	/**
	 * Reads back the form that toStringFormat writes, e.g. "1,2,3,40".
	 */
	public TextID(String str)
	{
		String[] values=str.split(SEPARATOR);
		dir1=Integer.parseInt(values[0]);
		dir2=Integer.parseInt(values[1]);
		numFile=Integer.parseInt(values[2]);
		scrollY=Integer.parseInt(values[3]);
	}
	
	public String toStringFormat()
	{
		return dir1+SEPARATOR+dir2+SEPARATOR+numFile+SEPARATOR+scrollY;
	}
	
	/**
	 * The asset path of this file's text, e.g. books/1/2/3.htm.
	 */
	public String getPath()
	{
		return "books/"+dir1+"/"+dir2+"/"+numFile+".htm";
	}
}
