/*
 * Checks the daily study feature. The limud yomi tile asks whether to use today, and both answers
 * lead to DailyHalachaActivity with a halacha number in an extra. todaysNumber recomputes the
 * expected number on its own, as whole days since a fixed start modulo a 354-day cycle.
 * dayCountRunsAcrossThe354DayCycle checks DailyHalacha's own count against day offsets from its
 * start date.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.kosherjava.zmanim.hebrewcalendar.JewishDate;

import heb.apps.widget.HebrewDatePicker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyHalachaTest {

	/** Days from 1 Nissan 5770 (16 March 2010) to today, in the 354-day cycle. */
	private static int todaysNumber() {
		// Local midnight of the start day; toDays truncates, so the part of today since midnight
		// is dropped.
		Calendar start = Calendar.getInstance();
		start.set(2010, Calendar.MARCH, 16, 0, 0, 0);
		long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - start.getTimeInMillis());
		// Example: 360 elapsed days give 360 % 354 = 6.
		return (int) (days % 354);
	}

	private static int openedNumber(MainActivity main) {
		Intent i = nextStarted(main);
		assertEquals(DailyHalachaActivity.class.getName(), i.getComponent().getClassName());
		// A default of -1 marks a missing extra, which can never equal a cycle number from 0 to
		// 353.
		return i.getIntExtra(DailyHalachaActivity.HALACHA_NUM_ID, -1);
	}

	@Test
	public void limudYomiTileOpensTodaysHalachaOrTheChosenDate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageText_limudYomi).performClick();
		// Confirming "today" opens today's number straight away.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(todaysNumber(), openedNumber(main));

		main.findViewById(R.id.imageText_limudYomi).performClick();
		// Declining shows a HebrewDatePicker; confirming its default date still gives today's
		// number.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(find(dialog().getWindow().getDecorView(), HebrewDatePicker.class));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(todaysNumber(), openedNumber(main));
	}

	@Test
	public void halachaScreenShowsAndSharesTheHalacha() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DailyHalachaActivity.class).putExtra(DailyHalachaActivity.HALACHA_NUM_ID, 14);
		DailyHalachaActivity a = Robolectric.buildActivity(DailyHalachaActivity.class, i).setup().get();
		// The title writes the number 14 in Hebrew letters.
		assertEquals("הלכה י״ד", a.getTitle().toString());
		String text = ((TextView) a.findViewById(R.id.textView1)).getText().toString();
		assertEquals("גם גנאי בדרך רמז הוא בכלל האיסור.\n\n", text);

		shadowOf(a).clickMenuItem(R.id.item_share);
		Intent share = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the halacha text, trailing blank lines included, followed directly by
		// a store link for this package.
		assertEquals(text + "https://play.google.com/store/apps/details?id=" + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void dayCountRunsAcrossThe354DayCycle() {
		DailyHalacha dh = new DailyHalacha(RuntimeEnvironment.getApplication());
		// Each pair is {days after the start, expected number}: 354 wraps to 0, 355 to 1, and
		// 354*5+20 = 1790 gives 20.
		int[][] cases = {{0, 0}, {1, 1}, {353, 353}, {354, 0}, {355, 1}, {354 * 5 + 20, 20}};
		for (int[] c : cases) {
			// A fresh calendar is taken for each case so the offsets do not add up.
			Calendar day = DailyHalacha.getStartJD().getGregorianCalendar();
			day.add(Calendar.DATE, c[0]);
			assertEquals("day " + c[0], c[1], dh.getDailyHalachaNum(new JewishDate(day)));
		}
	}
}
