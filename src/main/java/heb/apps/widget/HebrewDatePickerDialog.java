/*
 * Builds an alert dialog around a HebrewDatePicker whose custom title shows the weekday and
 * formatted Hebrew date. The title follows every change in the picker, and the select button
 * passes the picker's live JewishCalendar to the listener set through setOnDateSelectedListener;
 * cancel only closes the dialog.
 */
package heb.apps.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import heb.apps.support.R;

import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class HebrewDatePickerDialog extends AlertDialog.Builder {
	private HebrewDatePicker hdp;
	private HebrewDateFormatter hdf;
	private HebrewDatePicker.OnDateChange onDateChange = null;
	private TextView title;
	private int startYear, numYears, numShowYear;

	public HebrewDatePickerDialog(Context context) {
		super(context);
		// The defaults span 20 years starting five before the current one, with index 5 shown,
		// which is the current year.
		startYear = new JewishCalendar().getJewishYear() - 5;
		numYears = 20;
		numShowYear = 5;
		init();
	}

	public HebrewDatePickerDialog(Context context, int theme) {
		super(context, theme);
		
		startYear = new JewishCalendar().getJewishYear() - 5;
		numYears = 20;
		numShowYear = 5;
		init();
	}
	
	public HebrewDatePickerDialog(Context context, int startYear, int numYears,int numShowYear) {
		super(context);
		this.startYear = startYear;
		this.numYears = numYears;
		this.numShowYear = numShowYear;
		init();
	}
	
	private void init(){
		hdp = new HebrewDatePicker(getContext());
		hdp.setGravity(Gravity.CENTER);
		title = new TextView(getContext());
		hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		// This overrides the year range the picker set up in its own construction and moves its
		// calendar's year to startYear + numShowYear.
		hdp.initHebrewYears(startYear, numYears, numShowYear);
		
		setTitleJewishDate(hdp.getJewishDate());
		
		setView(hdp);
		setCustomTitle(title);
		hdp.setOnDateChangeListener(new HebrewDatePicker.OnDateChange() {
			
			@Override
			public void onDateChangedListener(JewishCalendar jc) {
				setTitleJewishDate(jc);
			}
		});
		setPositiveButton(R.string.select_date, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is read at click time, so it may be set after the dialog is built.
				if (onDateChange != null)
					onDateChange.onDateChangedListener(hdp.getJewishDate());
			}
		});
		
		setNegativeButton(android.R.string.cancel, null);
	}
	
	public void setCurrentDate(Calendar c){
		hdp.setDate(c);
		// The title is built from a fresh calendar for the given date rather than from the
		// picker's calendar.
		setTitleJewishDate(new JewishCalendar(c));
	}
	
	public void setOnDateSelectedListener(HebrewDatePicker.OnDateChange onDateChange){
		this.onDateChange = onDateChange;
	}
	
	private void setTitleJewishDate(JewishCalendar jc){
		String day = hdf.formatDayOfWeek(jc);
		String date = hdf.format(jc);
		title.setText("יום " + day + ", " + date);  //todo: to resourse
	}
}
