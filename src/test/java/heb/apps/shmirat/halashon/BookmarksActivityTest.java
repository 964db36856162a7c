/*
 * Exercises bookmarks both through BookmarksActivity and through BookmarksManager. The manager
 * persists its list, so a fresh manager on the same context sees earlier changes. openWith seeds
 * the store before the main activity opens the bookmarks screen, so the list is built from those
 * ids. Clicking a row shows a dialog: its positive button opens the text and its neutral button
 * deletes the row.
 */
package heb.apps.shmirat.halashon;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Bookmarks must be stored before the activity is built; calling with no ids leads to the
	 * no-bookmarks path.
	 */
	private BookmarksActivity openWith(String... ids) {
		BookmarksManager bm = new BookmarksManager(context);
		for (String id : ids) bm.add(new TextID(id));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.imageText_bookmarks).performClick();
		return Robolectric.buildActivity(BookmarksActivity.class, nextStarted(main)).setup().get();
	}

	private static ListView list(BookmarksActivity a) {
		return (ListView) a.findViewById(R.id.listView_bookmarks);
	}

	private static void clickRow(BookmarksActivity a, int position) {
		ListView lv = list(a);
		// Builds the row's view from the adapter and passes the position as both position and id,
		// as a real list click would.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@Test
	public void bookmarksOpenAndDeleteOne() {
		BookmarksActivity a = openWith("1,1,2,0", "3,4,1,15");
		// Each id has the form "dir1,dir2,file,scroll"; only the book and section names reach the
		// row title, not the scroll part.
		assertEquals("הלכות לשון הרע - סעיף ב", list(a).getAdapter().getItem(0));
		assertEquals("מאמרים - מאמר א", list(a).getAdapter().getItem(1));

		clickRow(a, 1);
		press(DialogInterface.BUTTON_POSITIVE);
		// The text screen is started for a result, so its intent is taken from that queue rather
		// than the plain started-activity queue.
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ShowTextActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3,4,1,15", open.getStringExtra("textId"));

		clickRow(a, 0);
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, list(a).getAdapter().getCount());
		// Deleting row 0 shifts the second bookmark down to index 0 in the stored list as well.
		assertEquals("3,4,1,15", new BookmarksManager(context).get(0).toStringFormat());
	}

	@Test
	public void deleteAllEmptiesTheListAndCloses() {
		BookmarksActivity a = openWith("1,1,1,0", "2,1,1,0", "2,3,1,0");
		shadowOf(a).clickMenuItem(R.id.delete_all);
		press(DialogInterface.BUTTON_POSITIVE);
		// The toast reports how many bookmarks were deleted, 3 here.
		assertEquals("3 סימניות נמחקו בהצלחה", ShadowToast.getTextOfLatestToast());
		assertTrue(new BookmarksManager(context).isEmpty());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noBookmarksToastsAndCloses() {
		BookmarksActivity a = openWith();
		assertEquals("לא נמצאו סימניות", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void removeAtTheFirstMiddleAndLastPlace() {
		BookmarksManager bm = new BookmarksManager(context);
		for (String id : new String[] {"1,1,1,0", "1,1,2,0", "1,2,1,0", "1,2,2,0"}) bm.add(new TextID(id));
		// Removing index 1 of four shifts later entries down, leaving 1,1,1,0 / 1,2,1,0 / 1,2,2,0,
		// so index 1 is now 1,2,1,0.
		bm.remove(1);
		assertEquals(3, bm.count());
		assertEquals("1,2,1,0", bm.get(1).toStringFormat());
		// Removing the first entry leaves 1,2,1,0 / 1,2,2,0.
		bm.remove(0);
		assertEquals("1,2,1,0", bm.get(0).toStringFormat());
		// Removing the last entry leaves only 1,2,1,0, and a new manager reading the store sees
		// the same single entry.
		bm.remove(1);
		BookmarksManager stored = new BookmarksManager(context);
		assertEquals(1, stored.count());
		assertEquals("1,2,1,0", stored.get(0).toStringFormat());
		bm.remove(0);
		// Once the last bookmark is removed, the stored "bookmarks" array reads back as null
		// rather than as an empty array.
		assertNull(new ExtraEditor(context).getArrayString("bookmarks"));
	}
}
