/*
 * Checks three widgets built in a Robolectric activity: the page buttons' highlighting and clicks,
 * text rows with a footer, and a Hebrew date picker that keeps its date valid. The picker's wheels
 * are turned through its own change listener, so its date fixing runs when the month or year
 * changes.
 */
package heb.apps.widget;

import static heb.apps.TestUtils.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import heb.apps.support.R;

import java.lang.reflect.Field;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void pagesButtonsFromLayoutAttributesHighlightTheClickedButton() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.num_of_buttons, "4").addAttribute(R.attr.current_button, "1")
				.addAttribute(R.attr.buttons_text_color, "#FF0000").addAttribute(R.attr.buttons_background_color, "#00FF00").build();
		PagesButtonsView pbv = new PagesButtonsView(activity, attrs);
		LinearLayout ll = (LinearLayout) pbv.getChildAt(0);
		assertEquals(4, ll.getChildCount());
		// Labels are one-based, so child 2 reads 3. Child 1, the current button, has white text,
		// while the others keep the red from the attributes.
		assertEquals("3", ((Button) ll.getChildAt(2)).getText().toString());
		assertEquals(Color.WHITE, ((Button) ll.getChildAt(1)).getCurrentTextColor());
		assertEquals(Color.RED, ((Button) ll.getChildAt(2)).getCurrentTextColor());
		assertEquals(Color.GREEN, ((ColorDrawable) ll.getChildAt(2).getBackground()).getColor());

		final int[] clicked = {-1};
		pbv.setOnButtonsClickListener(new PagesButtonsView.OnButtonsClickListener() {
			@Override
			public void onButtonClick(int buttonIndex) {
				clicked[0] = buttonIndex;
			}
		});
		// A click both reports index 3 and moves the highlight from button 1 to button 3.
		ll.getChildAt(3).performClick();
		assertEquals(3, clicked[0]);
		assertEquals(3, pbv.getCurrentButtonIndex());
		assertEquals(Color.WHITE, ((Button) ll.getChildAt(3)).getCurrentTextColor());
		assertEquals(Color.RED, ((Button) ll.getChildAt(1)).getCurrentTextColor());
		// fewer buttons than the current index: the first becomes current
		pbv.setNumOfButtons(2);
		assertEquals(0, pbv.getCurrentButtonIndex());
		assertEquals(Color.WHITE, ((Button) ll.getChildAt(0)).getCurrentTextColor());

		attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.num_of_buttons, "2")
				.addAttribute(R.attr.buttons_background_res, "@drawable/background").build();
		ll = (LinearLayout) new PagesButtonsView(activity, attrs).getChildAt(0);
		assertTrue(ll.getChildAt(1).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void scrollTextViewShowsTextsAsRows() {
		ScrollTextView stv = new ScrollTextView(activity);
		activity.setContentView(stv);
		String[] texts = new String[40];
		for (int i = 0; i < texts.length; i++) texts[i] = "שורה " + i;
		stv.setTexts(texts);
		stv.addFooterText("סוף");
		assertEquals(41, stv.getAdapter().getCount());
		assertEquals("סוף", stv.getAdapter().getItem(40).toString());
		stv.scrollToId(25);
		idle();
		// The position is read only after idle(), so the scroll need not have happened when
		// scrollToId returns.
		assertEquals(25, stv.getFirstVisiblePosition());
		stv.setTexts(new String[] {"אחת"});
		assertEquals(1, stv.getAdapter().getCount());
	}

	private static NumberPicker wheel(HebrewDatePicker hdp, int index) {
		// Wheel 0 is the year, 1 the month, 2 the day.
		return (NumberPicker) hdp.getChildAt(index);
	}

	/** Turns a wheel as a user does: the picker takes the value, then tells its listener. */
	private static void turn(NumberPicker np, int value) throws Exception {
		// setValue alone does not call the value-change listener, so the private field is read and
		// the listener is called with the old and new values.
		Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
		listener.setAccessible(true);
		int old = np.getValue();
		np.setValue(value);
		((NumberPicker.OnValueChangeListener) listener.get(np)).onValueChange(np, old, value);
	}

	private static boolean isLeap(int jewishYear) {
		// Leap years of the 19-year cycle: 5784 gives 40489 % 19 = 0, below 7, so it is a leap
		// year; 5785 gives 7, so it is a common year.
		return (7 * jewishYear + 1) % 19 < 7;
	}

	@Test
	public void hebrewDatePickerFromLayoutAttributesKeepsAValidDate() throws Exception {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.start_year, "-5")
				.addAttribute(R.attr.num_years, "20").addAttribute(R.attr.num_show_year, "5").build();
		HebrewDatePicker hdp = new HebrewDatePicker(activity, attrs);
		JewishCalendar jc = hdp.getJewishDate();
		int thisYear = new JewishCalendar().getJewishYear();
		// start_year -5 and num_years 20 give indices 0 to 19 starting five years back, which puts
		// this year at index 5.
		assertEquals(19, wheel(hdp, 0).getMaxValue());
		assertEquals(5, wheel(hdp, 0).getValue());
		assertEquals(thisYear, jc.getJewishYear());

		// day 30 of Shevat, then Teves, which has 29 days
		hdp.setDate(new JewishCalendar(thisYear, JewishCalendar.SHEVAT, 30).getGregorianCalendar());
		// Wheel values are zero-based: TEVES - 1 selects Teves, day 30 is clamped to 29, and the
		// day wheel tops out at 28.
		turn(wheel(hdp, 1), JewishCalendar.TEVES - 1);
		assertEquals(JewishCalendar.TEVES, jc.getJewishMonth());
		assertEquals(29, jc.getJewishDayOfMonth());
		assertEquals(28, wheel(hdp, 2).getMaxValue());

		// Adar II of a leap year, then the next year, which has no Adar II
		int leap = thisYear;
		while (!isLeap(leap) || isLeap(leap + 1)) leap++;
		hdp.setDate(new JewishCalendar(leap, JewishCalendar.ADAR_II, 15).getGregorianCalendar());
		// The loop above picks a leap year followed by a common one; 13 months give a month
		// maximum of 12.
		assertEquals(12, wheel(hdp, 1).getMaxValue());
		// The year wheel value is the offset from thisYear - 5. In a common year Adar II becomes
		// Adar and only 12 months remain.
		turn(wheel(hdp, 0), leap + 1 - (thisYear - 5));
		assertEquals(leap + 1, jc.getJewishYear());
		assertEquals(JewishCalendar.ADAR, jc.getJewishMonth());
		assertEquals(11, wheel(hdp, 1).getMaxValue());
	}
}
