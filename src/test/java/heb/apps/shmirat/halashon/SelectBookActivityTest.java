/*
 * Walks the books tile down the three selection screens, each reached by clicking a button found
 * by a numeric view id. Picking book 2, section 1 and file 2 must open ShowTextActivity with id
 * 2,1,2,0. That screen must show the books/2/1/2.htm asset rendered from HTML.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBookActivityTest {

	/**
	 * Checks the captured intent's target before building it, so a wrong target fails on this
	 * assertion rather than later.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void booksTileLeadsThroughBookSectionAndFileToTheText() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageText_books).performClick();

		SelectBookActivity books = open(SelectBookActivity.class, nextStarted(main));
		// The button with id 2 is the one for book 2, matching the first field of the final id
		// 2,1,2,0.
		assertEquals("הלכות רכילות", ((Button) books.findViewById(2)).getText().toString());
		books.findViewById(2).performClick();

		SelectDir1Activity sections = open(SelectDir1Activity.class, nextStarted(books));
		assertEquals("הלכות רכילות", sections.getTitle().toString());
		// This book has no section button with id 4.
		assertNull(sections.findViewById(4));
		sections.findViewById(1).performClick();

		SelectDir2Activity files = open(SelectDir2Activity.class, nextStarted(sections));
		assertEquals("הלכות רכילות - כלל א", files.getTitle().toString());
		files.findViewById(2).performClick();

		Intent toText = nextStarted(files);
		assertEquals("2,1,2,0", toText.getStringExtra(ShowTextActivity.TEXT_ID));
		ShowTextActivity text = open(ShowTextActivity.class, toText);
		assertEquals("סעיף ב", text.getTitle().toString());
		// The expected text is the same asset converted with Html.fromHtml, so both sides drop the
		// markup the same way.
		String asset = AssetFile.readAssetFile(text, "books/2/1/2.htm");
		assertEquals(Html.fromHtml(asset).toString(), ((TextView) text.findViewById(R.id.textView1)).getText().toString());
	}
}
