/*
 * Drives the donate dialogs from the main menu and from the about screen. Without a store, the
 * Google Play branch fails and starts nothing. The PayPal branch starts a VIEW intent for the
 * donate URL and thanks the user only on RESULT_OK. With a store installed that answers paid, the
 * second amount buys donate_25 and the thanks dialog appears.
 */
package heb.apps.server.donate;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import heb.apps.shmirat.halashon.AboutActivity;
import heb.apps.shmirat.halashon.MainActivity;
import heb.apps.shmirat.halashon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DonateManagerTest {

	@Test
	public void donateFromTheMenuByGooglePlayUnpaidOrByPaypal() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(a).clickMenuItem(R.id.item_donate);
		pick(0);
		assertTrue(dialogTexts().contains("25 ₪"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(dialogTexts().contains("Purchase failure"));
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		// Both result codes run through the same steps, and the assertion expects the thanks
		// dialog exactly when the result is OK. A CANCELED round therefore must leave no thanks
		// dialog showing.
		for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			shadowOf(a).clickMenuItem(R.id.item_donate);
			pick(1);
			ShadowActivity.IntentForResult paypal = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_VIEW, paypal.intent.getAction());
			assertEquals(DonateManager.PAYPAL_DONATE_URL, paypal.intent.getDataString());
			shadowOf(a).receiveResult(paypal.intent, result, null);
			idle();
			assertEquals(result == Activity.RESULT_OK, dialog().isShowing() && dialogTexts().contains(a.getString(R.string.donate_thanks)));
		}
	}

	@Test
	public void donateFromAboutThanksWhenTheStorePays() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageText_helpAndAbout).performClick();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, nextStarted(main)).setup().get();
		installStore(a);
		a.findViewById(R.id.button_donate).performClick();
		// pick(0) chooses Google Play and pick(1) the second amount, whose SKU must be donate_25.
		pick(0);
		pick(1);
		press(DialogInterface.BUTTON_POSITIVE);
		pay(a, "donate_25");
		assertTrue(dialogTexts().contains(a.getString(R.string.donate_thanks)));
	}
}
