/*
 * Tests the settings screens and holds static helpers that ReminderTest also imports. open checks
 * a captured intent's target, builds that activity and idles. openSettings and openPreview follow
 * the home tile and then the second settings row. row and subText read list rows by position. The
 * tests check that display choices are stored and applied in another screen, that a recycled row
 * view still shows its check box, and that reset restores defaults.
 */
package heb.apps.shmirat.halashon.settings;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import heb.apps.graphics.CustomTypefaceSpan;
import heb.apps.shmirat.halashon.DailyHalachaActivity;
import heb.apps.shmirat.halashon.MainActivity;
import heb.apps.shmirat.halashon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, intent).setup().get();
		// Idling lets posted work run before rows are read from the list.
		idle();
		return a;
	}

	static SettingsActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageText_settings).performClick();
		return open(SettingsActivity.class, nextStarted(main));
	}

	static PreviewSettingsActivity openPreview() {
		SettingsActivity settings = openSettings();
		row(settings, 1).performClick();
		return open(PreviewSettingsActivity.class, nextStarted(settings));
	}

	static ViewGroup row(Activity a, int position) {
		// Takes the content view's first child as the ListView; getChildAt counts laid-out
		// children, so positions start at the first visible row.
		ListView lv = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return (ViewGroup) lv.getChildAt(position);
	}

	static String subText(Activity a, int position) {
		return ((TextView) row(a, position).findViewById(R.id.sub_text)).getText().toString();
	}

	@Test
	public void displaySettingsAreStoredAndObeyed() {
		PreviewSettingsActivity a = openPreview();
		MemorySettings ms = new MemorySettings(a);
		// The default text size is shown with the medium label.
		assertEquals("בינוני", subText(a, 0));

		row(a, 0).performClick();
		// Choosing entry 3 stores size 22 and relabels the row as large.
		pick(3);
		assertEquals(22, ms.getTextSize());
		assertEquals("גדול", subText(a, 0));

		row(a, 1).performClick();
		ListView fonts = ((android.app.AlertDialog) dialog()).getListView();
		Spanned sample = (Spanned) fonts.getAdapter().getItem(1);
		// Each font entry is previewed in its own typeface through exactly one CustomTypefaceSpan.
		assertEquals(1, sample.getSpans(0, sample.length(), CustomTypefaceSpan.class).length);
		pick(1);
		assertEquals("freemono", ms.getFont());
		assertEquals("freemono", subText(a, 1));

		// Rows 2 to 4 are check boxes for night mode, alignment and hide-on-scroll; each starts
		// off, so one click turns it on.
		for (int i = 2; i <= 4; i++) {
			row(a, i).performClick();
			assertTrue(((CheckBox) row(a, i).findViewById(R.id.check_box)).isChecked());
		}
		assertTrue(ms.getSaveNigthMode() && ms.getSaveAlignText() && ms.getHideMenuWhenScroll());

		// A new DailyHalachaActivity picks up the stored size 22 and the night colour, so these
		// settings reach other screens.
		Intent i = new Intent(a, DailyHalachaActivity.class).putExtra(DailyHalachaActivity.HALACHA_NUM_ID, 0);
		TextView halacha = (TextView) Robolectric.buildActivity(DailyHalachaActivity.class, i).setup().get().findViewById(R.id.textView1);
		assertEquals(22f, halacha.getTextSize(), 0.01f);
		assertEquals(Color.parseColor("#F5FFFA"), halacha.getCurrentTextColor());
	}

	@Test
	public void aRecycledRowShowsAndTogglesItsOwnCheckBox() {
		PreviewSettingsActivity a = openPreview();
		ListView lv = (ListView) row(a, 0).getParent();
		// the list hands the view of a plain row (text size) back for a check box row (night mode)
		View recycled = lv.getAdapter().getView(2, lv.getAdapter().getView(0, null, lv), lv);
		// The adapter must make the check box visible again on the reused view and bind its click
		// to row 2's setting.
		CheckBox cb = (CheckBox) recycled.findViewById(R.id.check_box);
		assertEquals(View.VISIBLE, cb.getVisibility());
		recycled.performClick();
		assertTrue(cb.isChecked());
	}

	@Test
	public void resetClearsAllSettings() {
		SettingsActivity a = openSettings();
		MemorySettings ms = new MemorySettings(a);
		ms.setTextSize(26);
		ms.setReminder(true);
		shadowOf(a).clickMenuItem(R.id.item_resetSettings);
		press(DialogInterface.BUTTON_POSITIVE);
		// After reset the size is back to 18 and the reminder is off.
		assertEquals(18, ms.getTextSize());
		assertFalse(ms.isReminder());
		assertEquals(a.getString(R.string.reset_settings_successfully), ShadowToast.getTextOfLatestToast());
	}
}
