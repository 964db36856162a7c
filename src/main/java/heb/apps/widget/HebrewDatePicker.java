/*
 * Shows a Hebrew date as three number pickers for year, month and day, added in that order and
 * backed by one JewishCalendar that holds the selected date. Each picker value is zero-based: the
 * year value is the year minus startYear, the month value is the month number minus one, and the
 * day value is the day minus one. The listeners write the new value into the calendar, keep day 30
 * from landing in a 29-day month, rebuild the dependent pickers through the setJewish* methods,
 * and then pass the shared calendar to the OnDateChange listener.
 */
package heb.apps.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import heb.apps.support.R;

import java.util.Calendar;

import net.simonvt.numberpicker.NumberPicker;
import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class HebrewDatePicker extends LinearLayout{
	private NumberPicker np_dayOfMonth, np_month, np_year;
	private int numYears, numShowYear, startYear;
	private JewishCalendar jc;
	private HebrewDateFormatter hdf;
	private OnDateChange onDateChange;
	private static final int NUM_YEARS = 100;
	
	public HebrewDatePicker(Context c) {
		super(c);
		init(null);
	}
	
	public HebrewDatePicker(Context c, AttributeSet as) {
		super(c, as);
		init(as);
	}

	protected void init(AttributeSet as){
		jc = new JewishCalendar();
		hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		
		np_dayOfMonth = new NumberPicker(getContext());
		np_month = new NumberPicker(getContext());
		np_year = new NumberPicker(getContext());
		
		addView(np_year);
		addView(np_month);
		addView(np_dayOfMonth);
		
		// The margins are in pixels and separate the middle month picker from its neighbours.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)np_month.getLayoutParams();
		lp.leftMargin = 20;
		lp.rightMargin = 20;

		startYear = jc.getJewishYear();
		numYears = NUM_YEARS;
		numShowYear = 0;
		// Today's date is applied while startYear is still the current year; initHebrewYears below
		// then resets the year range and moves the calendar's year.
		setDate(Calendar.getInstance());
		
		if (as != null){
			TypedArray ta = getContext().obtainStyledAttributes(as,R.styleable.HebrewDatePicker);
			// With attributes, start_year is an offset added to the current year, defaulting to
			// -50; with num_show_year at 0 the first year shows, so for current year Y the range
			// is Y-50 to Y+49 and Y-50 is displayed.
			startYear += ta.getInt(R.styleable.HebrewDatePicker_start_year, -50);
			numYears = ta.getInt(R.styleable.HebrewDatePicker_num_years, NUM_YEARS);
			numShowYear = ta.getInt(R.styleable.HebrewDatePicker_num_show_year, 0);
			ta.recycle();
		}
		
		initHebrewYears(startYear, numYears, numShowYear);
		
		//event handlers
		np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The day is read before the month changes, so the check below compares the old
				// day with the new month's length.
				int day =  jc.getJewishDayOfMonth();
				jc.setJewishMonth(newVal + 1); //set month
				
				if ((day == 30) && //day 30 was selected
					(jc.getDaysInJewishMonth() == 29)){ //and new month has 29 days
					day = 29; //changing day to 29
				}
				
				setJewishDayOfMonth(day);
				if (onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});
		
		np_dayOfMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				jc.setJewishDayOfMonth(newVal + 1);
				if (onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});
		
	}
	
	public void initHebrewYears(int startYear,int numYears,int numShowYear){
		// Only the calendar's year moves here; the month and day pickers are not rebuilt.
		jc.setJewishYear(startYear + numShowYear);
		this.startYear = startYear;
		this.numYears = numYears;
		this.numShowYear = numShowYear;
		
		// Picker value i is labelled with year startYear + i, so for numYears 20 the values run
		// from 0 to 19.
		String[] hebrewYears = new String[numYears];
		for (int i = 0; i < hebrewYears.length; i++)
			hebrewYears[i] = hdf.formatHebrewNumber(i + startYear);
		
		np_year.setMinValue(0);
		np_year.setMaxValue(hebrewYears.length - 1);
		np_year.setDisplayedValues(hebrewYears);
		np_year.setValue(numShowYear);
		//event handler
		np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				int month = jc.getJewishMonth();
				// Month 13 exists only in leap years, so it drops to 12 before the year changes;
				// this keeps the calendar from holding month 13 in a year that may not be a leap
				// year.
				if (month == 13){
					month --;
					jc.setJewishMonth(month);
				}
				
				jc.setJewishYear(getHebrewYear(newVal)); //set year

				int day =  jc.getJewishDayOfMonth();
				// Rebuilding the month picker after the year change installs the leap or non-leap
				// month list for the new year.
				setJewishMonth(month);

				if ((day == 30) && //day 30 was selected
					(jc.getDaysInJewishMonth() == 29)){ //and new month has 29 days
					day = 29; //changing day to 29
				}
				
				setJewishDayOfMonth(day);
				if (onDateChange != null)
					onDateChange.onDateChangedListener(jc);
			}
		});
	}
	
	public void setOnDateChangeListener(OnDateChange onDateChange){
		this.onDateChange = onDateChange;
	}
	
	public void setDate(Calendar c){
		jc.setDate(c);
		setJewishYear(jc.getJewishYear());
		setJewishMonth(jc.getJewishMonth());
		setJewishDayOfMonth(jc.getJewishDayOfMonth());
	}
	
	public void setJewishYear(int year){
		jc.setJewishYear(year);
		// The year should lie in the range set by initHebrewYears, because the picker value is the
		// year minus startYear.
		np_year.setValue(year - startYear);
	}
	
	private int getHebrewYear(int value){
		return startYear + value;
	}
	
	public void setJewishMonth(int month){
		jc.setJewishMonth(month);
		Resources res = getContext().getResources();
		String[] hebrewMonths = null;
		// Leap years offer every entry of the leap-year array, while other years leave out the
		// last entry of the regular array.
		if (jc.isJewishLeapYear()){
			hebrewMonths = res.getStringArray(R.array.hebrew_months_leap_year);
			np_month.setMaxValue(hebrewMonths.length - 1);
		}
		else{
			hebrewMonths = res.getStringArray(R.array.hebrew_months);
			np_month.setMaxValue(hebrewMonths.length - 2);
		}
		np_month.setMinValue(0);
		np_month.setDisplayedValues(hebrewMonths);
		np_month.setWrapSelectorWheel(true);
		// Month number m shows at index m - 1 of the installed array.
		np_month.setValue(month - 1);
	}
	
	/**
	 * Returns the live calendar that the pickers keep changing, not a copy.
	 */
	public JewishCalendar getJewishDate(){
		return jc;
	}
	
	public void setJewishDayOfMonth(int dayOfMonth){
		jc.setJewishDayOfMonth(dayOfMonth);
		// The month's length comes from the calendar's current year and month.
		int numDays = jc.getDaysInJewishMonth();
		
		// All thirty labels are built each time and only the max value changes, so in a 29-day
		// month the max index is 28 and the last label is hidden.
		String[] hebDaysOfMonth = new String[30];
		for (int i = 0; i < hebDaysOfMonth.length; i++)
			hebDaysOfMonth[i] = hdf.formatHebrewNumber(i + 1);
		
		np_dayOfMonth.setMinValue(0);
		np_dayOfMonth.setMaxValue(numDays - 1);
		np_dayOfMonth.setDisplayedValues(hebDaysOfMonth);
		np_dayOfMonth.setValue(jc.getJewishDayOfMonth() - 1);
	}
	
	public interface OnDateChange{
		public void onDateChangedListener(JewishCalendar jc);
	}
}
