/*
 * Covers dedications: the rotating switch view on the home screen and in the reader, the list
 * dialog from the menu, and the buy flow through plans and the store. It also covers the form that
 * sends a dedication to AppsServer, the form's field checks, and the error dialog when the server
 * refuses. setUp makes AsyncTasks inline and idles once, so the work posted while MainActivity
 * starts has run before each test.
 */
package heb.apps.server.hakdashot;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appsserver.AppsServer;

import heb.apps.io.TextFileWriter;
import heb.apps.shmirat.halashon.MainActivity;
import heb.apps.shmirat.halashon.R;
import heb.apps.shmirat.halashon.ShowTextActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HakdashotTest {

	/**
	 * The two dedications the tests expect to see, in rotation order.
	 */
	private static final String FIRST = "לעילוי נשמת אברהם בן יצחק", SECOND = "לרפואת שרה בת רבקה";

	private MainActivity main;

	@Before
	public void setUp() {
		inlineAsyncTasks();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	@Test
	public void dedicationsRotateOnHomeAndInTheReaderAndAreListed() {
		HakdashotSwitchView hsv = (HakdashotSwitchView) main.findViewById(R.id.hakdashotSwitchView);
		assertEquals(View.VISIBLE, hsv.getVisibility());
		assertEquals(FIRST, hsv.getText().toString());
		// Four seconds of looper time must move the switch view from the first dedication to the
		// second.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(SECOND, hsv.getText().toString());

		// "1,1,1,0" is the TextID string form: book 1, section 1, file 1, scroll 0.
		Intent read = new Intent(main, ShowTextActivity.class).putExtra(ShowTextActivity.TEXT_ID, "1,1,1,0");
		ShowTextActivity reader = Robolectric.buildActivity(ShowTextActivity.class, read).setup().get();
		idle();
		View ad = reader.findViewById(R.id.hakdashaAdView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(FIRST, ((TextView) ad.findViewById(R.id.hakdashotSwitchView)).getText().toString());

		shadowOf(main).clickMenuItem(R.id.item_hakdashot);
		assertTrue(dialogTexts().contains("• " + FIRST));
		assertTrue(dialogTexts().contains("• " + SECOND));

		// a file left partial by a broken download is offered like a missing one
		File cached = new File(main.getDir("hakdashot", Context.MODE_PRIVATE), "hakdashot.txt");
		TextFileWriter.writeFile(cached.getPath(), "<hakdashot><hakdasha>" + FIRST);
		shadowOf(main).clickMenuItem(R.id.item_hakdashot);
		assertTrue(dialogTexts().contains(main.getString(R.string.buy_hakdasha_message)));

		// A deleted cache must give the same purchase offer as a truncated one.
		cached.delete();
		shadowOf(main).clickMenuItem(R.id.item_hakdashot);
		assertTrue(dialogTexts().contains(main.getString(R.string.buy_hakdasha_message)));
	}

	@Test
	public void buyingShowsThePlansAndOpensTheFormOnlyWhenPaid() {
		// Round 0 runs without a store and must start nothing. Round 1 installs one, so the
		// purchase stays pending until pay answers it.
		for (int paid = 0; paid < 2; paid++) {
			if (paid == 1) installStore(main);
			shadowOf(main).clickMenuItem(R.id.item_hakdashot);
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(dialogTexts().contains(main.getString(R.string.buy_hakdasha_message)));
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(dialogTexts().contains("הקדשה לשבוע (₪100)"));
			// Two positive presses lead from the list through the buy message to the plans, and
			// row 1 is the week plan.
			pick(1);
			press(DialogInterface.BUTTON_POSITIVE);
			// with no store the purchase fails unpaid, and nothing opens
			if (paid == 0) assertNull(nextStarted(main));
		}
		// Paying the pending purchase must open HakdashaFormActivity carrying the bought SKU.
		pay(main, "hakdasha_week");
		Intent form = nextStarted(main);
		assertEquals(HakdashaFormActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("hakdasha_week", form.getStringExtra(HakdashaFormActivity.SKU_ID));
	}

	private HakdashaFormActivity openForm() {
		// The form is built from the intent that startTestHFActivity started, so these tests do
		// not go through a purchase.
		new HakdashotManager(main, null).startTestHFActivity();
		return Robolectric.buildActivity(HakdashaFormActivity.class, nextStarted(main)).setup().get();
	}

	private static void fill(HakdashaFormActivity form, String name, String mail) {
		((EditText) form.findViewById(R.id.editText_name)).setText(name);
		((EditText) form.findViewById(R.id.editText_email)).setText(mail);
		form.findViewById(R.id.button_sendForm).performClick();
		idle();
	}

	@Test
	public void formSendsTheDedicationToTheServerAndCloses() throws Exception {
		HakdashaFormActivity form = openForm();
		((EditText) form.findViewById(R.id.editText_notes)).setText("תודה");
		fill(form, "משה בן רחל", "moshe.k@example.com");
		assertTrue(dialogTexts().contains(form.getString(R.string.form_complete_message)));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(form.isFinishing());
		// The last dedication AppsServer holds must be the entered name with a fixed prefix, which
		// shows the form's text reached the server.
		List<String> held = AppsServer.readHakdashot();
		assertEquals("לעילוי נשמת משה בן רחל", held.get(held.size() - 1));
	}

	@Test
	public void formRefusesABlankNameAndBadOrHebrewMail() {
		HakdashaFormActivity form = openForm();
		String name = "• " + form.getString(R.string.name) + " " + form.getString(R.string.invalid_name);
		String mail = "• " + form.getString(R.string.email) + " " + form.getString(R.string.invalid_email);
		// Each case is a name, a mail and the expected message. The cases are a blank name, a mail
		// with no dot after the @, a mail with Hebrew letters, and both fields empty, which must
		// list both errors on separate lines.
		String[][] cases = {{" ", "a@example.com", name}, {"דוד", "a@example", mail}, {"דוד", "דוד@example.com", mail}, {"", "", name + "\n" + mail}};
		for (String[] c : cases) {
			fill(form, c[0], c[1]);
			String shown = dialogTexts();
			assertTrue(c[1], shown.contains(c[2]));
			// The name error must appear exactly in the cases that expect it, so a case where only
			// the mail fails must not flag the name as well.
			assertEquals(c[1], c[2].contains(name), shown.contains(name));
			press(DialogInterface.BUTTON_POSITIVE);
		}
		// No case may close the form.
		assertFalse(form.isFinishing());
	}

	@Test
	public void serverRefusalShowsTheErrorDialog() {
		final boolean[] finished = {false};
		// A made-up request that the server refuses must show the connection error and never call
		// onFinish.
		new HakdashotManager(main, null).sendRequestHakdashaForm("?hakdasha=x&sku=s", new HakdashotManager.OnFinish() {
			@Override
			public void onFinish() {
				finished[0] = true;
			}
		});
		idle();
		assertTrue(dialogTexts().contains(main.getString(R.string.error_connection)));
		assertFalse(finished[0]);
	}
}
