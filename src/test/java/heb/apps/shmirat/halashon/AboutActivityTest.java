/*
 * Follows the help tile from the home screen into AboutActivity. It checks that the help text is
 * rendered from markup, with no raw bold tags left, at the size saved in MemorySettings. It also
 * checks that the more-apps, contact and dedications buttons each start a view intent or show the
 * expected dialog.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import heb.apps.shmirat.halashon.settings.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void helpTileShowsTheHelpInTheSettingsAndItsButtonsWork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The size is saved before AboutActivity is built, so the help view is created with 26.
		new MemorySettings(main).setTextSize(26);
		main.findViewById(R.id.imageText_helpAndAbout).performClick();
		Intent i = nextStarted(main);
		assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
		// Robolectric only records started activities, so the captured intent is replayed to build
		// the about screen.
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		TextView help = (TextView) a.findViewById(R.id.textView_help);
		assertTrue(help.getText().toString().startsWith("איך משתמשים ביישום"));
		assertFalse(help.getText().toString().contains("<b>"));
		assertEquals(26f, help.getTextSize(), 0.01f);

		a.findViewById(R.id.button_moreApps).performClick();
		assertEquals(Intent.ACTION_VIEW, nextStarted(a).getAction());
		a.findViewById(R.id.button_contactUs).performClick();
		assertTrue(dialog() instanceof ContactUsDialog);
		a.findViewById(R.id.button_hakdashot).performClick();
		// The dedications button shows a dialog whose texts include the purchase string.
		assertTrue(dialogTexts().contains(a.getString(R.string.buy_hakdasha)));
	}
}
