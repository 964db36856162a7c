/*
 * Drives MainActivity through its home screen and menu. The first test compares the displayed
 * Hebrew date with a JewishCalendar set for Israel, and checks the tiles and the ad view. It also
 * checks the what's-new dialog, which stores the version code so a second start skips it. The
 * other tests cover the last-location tile, the contact dialog, the share and more-apps items, and
 * the rate prompt shown on back. The contact dialog's send button is enabled only for non-blank
 * text.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

import heb.apps.shmirat.halashon.settings.MemorySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeShowsTodaysDateTilesAndWhatsNewOncePerVersion() {
		MainActivity a = start();
		// Formats today with Israel and Hebrew-format settings, the form the date view is expected
		// to show.
		JewishCalendar jc = new JewishCalendar();
		jc.setInIsrael(true);
		HebrewDateFormatter hdf = new HebrewDateFormatter();
		hdf.setHebrewFormat(true);
		assertEquals(hdf.format(jc), ((TextView) a.findViewById(R.id.textView_date)).getText().toString());
		String screen = texts(a.findViewById(android.R.id.content));
		// Each tile label must appear somewhere in the texts collected from the content view.
		for (int word : new int[] {R.string.books, R.string.limud_yomi, R.string.last_location, R.string.bookmarks, R.string.settings, R.string.help_and_about})
			assertTrue(screen.contains(a.getString(word)));
		assertNotNull(a.findViewById(R.id.adView));
		assertTrue(dialogTexts().contains("מה חדש בגרסה 1.1"));
		// Showing the what's-new dialog stores version code 2, which is what suppresses it on the
		// next start.
		assertEquals(2, new MemorySettings(a).getVersionCode());

		press(DialogInterface.BUTTON_POSITIVE);
		// The second activity reads the stored code and shows no new dialog, so the latest dialog
		// is the dismissed one.
		start();
		assertFalse(dialog().isShowing());
	}

	@Test
	public void lastLocationTileOpensTheFirstTextThenTheLastRead() {
		MainActivity a = start();
		a.findViewById(R.id.imageText_lastLocation).performClick();
		Intent i = nextStarted(a);
		assertEquals(ShowTextActivity.class.getName(), i.getComponent().getClassName());
		// With no saved location, the tile falls back to the first text, 1,1,1,0, at scroll 0.
		assertEquals("1,1,1,0", i.getStringExtra(ShowTextActivity.TEXT_ID));

		// After 3,1,2,120 is saved, the same tile reopens that text at scroll 120.
		new LastLocation(a).put(new TextID(3, 1, 2, 120));
		a.findViewById(R.id.imageText_lastLocation).performClick();
		assertEquals("3,1,2,120", nextStarted(a).getStringExtra(ShowTextActivity.TEXT_ID));
	}

	@Test
	public void contactUsSendsTheMessageWithDeviceDetails() {
		MainActivity a = start();
		shadowOf(a).clickMenuItem(R.id.item_contactUs);
		// Runs the work queued by the menu click before the dialog and its buttons are read.
		idle();
		ContactUsDialog d = (ContactUsDialog) dialog();
		Button send = d.getButton(DialogInterface.BUTTON_POSITIVE);
		EditText et = find(d.getWindow().getDecorView(), EditText.class);
		assertFalse(send.isEnabled());
		// Text made only of spaces and a newline keeps send disabled, so the input is judged after
		// trimming.
		et.setText(" \n ");
		assertFalse(send.isEnabled());
		et.setText("שלום רב");
		assertTrue(send.isEnabled());

		send.performClick();
		idle();
		// Sending goes through a chooser; the mail intent is the one wrapped inside it.
		Intent mail = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
		// The recipient address is carried in the data Uri's scheme-specific part.
		assertEquals(a.getString(R.string.email_address), mail.getData().getSchemeSpecificPart());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body starts with the user's text and then appends the device model and OS release.
		assertTrue(text.startsWith("שלום רב") && text.contains(Build.MODEL) && text.contains(Build.VERSION.RELEASE));
	}

	@Test
	public void shareMoreAppsAndRateOnBack() {
		MainActivity a = start();
		shadowOf(a).clickMenuItem(R.id.item_share);
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));

		shadowOf(a).clickMenuItem(R.id.item_moreApps);
		assertEquals(Intent.ACTION_VIEW, nextStarted(a).getAction());

		// Back shows the rate prompt instead of simply closing.
		a.onBackPressed();
		assertTrue(dialogTexts().contains(a.getString(R.string.rate_message)));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + a.getPackageName(), nextStarted(a).getDataString());
		// Accepting the prompt records in settings that the rate button was used.
		assertTrue(new MemorySettings(a).isDerugClicked());
	}
}
