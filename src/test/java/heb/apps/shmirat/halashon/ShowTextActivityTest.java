/*
 * Tests the reader screen ShowTextActivity, opened by open with a "dir1,dir2,file,scroll" id and
 * then idled. It checks that stored MemorySettings for font, size, night colours and alignment are
 * applied, and that the scroll offset goes into LastLocation on finish. It also exercises nikud
 * hiding, bookmark toggling, auto-scroll and hiding the action bar while scrolling.
 * textIdStringFormRoundTrip pins down how TextID parses and rebuilds the id string.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import heb.apps.shmirat.halashon.settings.MemorySettings;
import heb.apps.widget.AutoScrollView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShowTextActivityTest {

	private ActivityController<ShowTextActivity> open(String textId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowTextActivity.class).putExtra(ShowTextActivity.TEXT_ID, textId);
		ActivityController<ShowTextActivity> c = Robolectric.buildActivity(ShowTextActivity.class, i).setup();
		// Runs work posted during setup before the caller inspects the screen.
		idle();
		return c;
	}

	private static TextView text(ShowTextActivity a) {
		return (TextView) a.findViewById(R.id.textView1);
	}

	private static int scrollY(ShowTextActivity a) {
		return a.findViewById(R.id.scrollView1).getScrollY();
	}

	@Test
	public void readerShowsTheTextInTheSettingsAtTheSavedPlaceAndSavesItOnLeaving() {
		// Settings are written before the activity is built because it reads them while creating
		// its views.
		MemorySettings ms = new MemorySettings(RuntimeEnvironment.getApplication());
		ms.setFont("freemono");
		ms.setTextSize(22);
		ms.setSaveNigthMode(true);
		ms.setSaveAlignText(true);
		ShowTextActivity a = open("1,2,1,30").get();
		TextView tv = text(a);
		assertEquals(Html.fromHtml(AssetFile.readAssetFile(a, "books/1/2/1.htm")).toString(), tv.getText().toString());
		// The typeface is checked through its shadow's font description, which holds the asset
		// path fonts/<name>.ttf built from the stored font name.
		assertEquals("fonts/freemono.ttf", ((ShadowLegacyTypeface) Shadow.extract(tv.getTypeface())).getFontDescription().getFamilyName());
		assertEquals(22f, tv.getTextSize(), 0.01f);
		// Night mode and the alignment option together set this text colour and left gravity.
		assertEquals(Color.parseColor("#F5FFFA"), tv.getCurrentTextColor());
		assertEquals(Gravity.LEFT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// The scroll offset comes from the id's fourth field, 30.
		assertEquals(30, scrollY(a));

		a.findViewById(R.id.scrollView1).scrollTo(0, 10);
		// Finishing after scrolling to 10 saves the current offset, so the last location becomes
		// 1,2,1,10 rather than the 30 it opened with.
		a.finish();
		idle();
		assertTrue(a.isFinishing());
		assertEquals("1,2,1,10", new LastLocation(a).getLastLocation().toStringFormat());
	}

	@Test
	public void nikudMenuHidesAndBringsBackTheVowels() {
		ShowTextActivity a = open("1,1,1,0").get();
		String withNikud = text(a).getText().toString();
		shadowOf(a).clickMenuItem(R.id.item_nikud);
		String without = text(a).getText().toString();
		// Hiding nikud removes only characters in the Hebrew points and accents range U+0591 to
		// U+05C7 and leaves everything else unchanged.
		assertEquals(withNikud.replaceAll("[\u0591-\u05C7]", ""), without);
		// Guards that the text really had nikud; otherwise the equality above would hold
		// trivially.
		assertNotEquals(withNikud, without);
		assertEquals(a.getString(R.string.hiding_nikud), ShadowToast.getTextOfLatestToast());

		shadowOf(a).clickMenuItem(R.id.item_nikud);
		// The second click restores the original text exactly, so it is not rebuilt from the
		// stripped version.
		assertEquals(withNikud, text(a).getText().toString());
	}

	@Test
	public void bookmarkMenuAddsThenRemovesThisText() {
		ShowTextActivity a = open("3,1,2,0").get();
		// The menu item toggles: the first click stores this text's id as a bookmark and the
		// second click removes it.
		shadowOf(a).clickMenuItem(R.id.item_create_bookmark);
		idle();
		BookmarksManager bm = new BookmarksManager(a);
		assertEquals(1, bm.count());
		assertEquals("3,1,2,0", bm.get(0).toStringFormat());
		assertEquals(a.getString(R.string.bookmark_was_add), ShadowToast.getTextOfLatestToast());

		shadowOf(a).clickMenuItem(R.id.item_create_bookmark);
		idle();
		assertTrue(new BookmarksManager(a).isEmpty());
		assertEquals(a.getString(R.string.bookmark_was_remove), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoScrollStartsAtTheChosenSpeedAndStops() {
		ShowTextActivity a = open("1,1,1,0").get();
		shadowOf(a).clickMenuItem(R.id.item_auto_scroll);
		// With speed 4 chosen in the dialog, one second of looper time moves the view to 25
		// pixels.
		find(dialog().getWindow().getDecorView(), SeekBar.class).setProgress(4);
		press(DialogInterface.BUTTON_POSITIVE);
		AutoScrollView asv = (AutoScrollView) a.findViewById(R.id.scrollView1);
		assertTrue(asv.isScrolling());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(25, asv.getScrollY());

		shadowOf(a).clickMenuItem(R.id.item_auto_scroll);
		assertFalse(asv.isScrolling());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After stopping, another second leaves the offset at 25.
		assertEquals(25, asv.getScrollY());
	}

	@Test
	public void actionBarHidesWhileScrollingDownWhenSetSo() {
		new MemorySettings(RuntimeEnvironment.getApplication()).setHideMenuWhenScroll(true);
		ShowTextActivity a = open("1,1,1,0").get();
		View sv = a.findViewById(R.id.scrollView1);
		assertTrue(a.getSupportActionBar().isShowing());
		// the window dispatches scroll changes as it draws, which Robolectric leaves out
		sv.scrollTo(0, 20);
		// Calls dispatchOnScrollChanged through reflection so the activity's scroll listener sees
		// each change; scrolling down from 0 to 20 hides the bar and returning to 0 shows it.
		ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
		idle();
		assertFalse(a.getSupportActionBar().isShowing());
		sv.scrollTo(0, 0);
		ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
		idle();
		assertTrue(a.getSupportActionBar().isShowing());
	}

	@Test
	public void textIdStringFormRoundTrip() {
		TextID id = new TextID("3,4,1,250");
		assertEquals(3, id.dir1);
		assertEquals(4, id.dir2);
		assertEquals(1, id.numFile);
		assertEquals(250, id.scrollY);
		assertEquals("3,4,1,250", id.toStringFormat());
		assertEquals("3,4,1,250", new TextID(id.toStringFormat()).toStringFormat());
		// Parsing the output again gives the same string, and getPath maps the id to an asset that
		// exists.
		assertNotNull(AssetFile.readAssetFile(RuntimeEnvironment.getApplication(), id.getPath()));
	}
}
