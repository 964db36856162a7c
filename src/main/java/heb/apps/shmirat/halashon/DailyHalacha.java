package heb.apps.shmirat.halashon;

import android.content.Context;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

public class DailyHalacha 
{
	private static final int SUM_HALACHOT=354;
	/**
	 * Day zero of the cycle; dates are counted from this Jewish date.
	 */
	private static final JewishDate startJD=new JewishDate(5770, 1, 1);
	private Context context;
	
	public DailyHalacha(Context context)
	{
		this.context=context;
	}
	
	public int getDailyHalachaNum(JewishDate jd)
	{
		long diff, hours, days;
    	
		// Both calendars carry the time of day they were made at, a moment apart, so the millisecond
		// difference is rounded to whole hours, then truncated to whole days; dates before the start
		// give a negative value, which the loop leaves unchanged.
		diff=jd.getGregorianCalendar().getTimeInMillis()-startJD.getGregorianCalendar().getTimeInMillis();
        hours=Math.round(diff/(60*60*1000.0));
        days=hours/24;
        
        while(days>=SUM_HALACHOT) days-=SUM_HALACHOT;
        
        return (int)days;
	}
	
	public static JewishDate getStartJD()
	{
		return startJD;
	}
	
	public String getDailyHalacha(JewishDate jd)
	{
		SHalachotXmlParser hxp=new SHalachotXmlParser(context);
        return hxp.getHalacha(getDailyHalachaNum(jd));
	}
}
