/*
 * Checks, under Robolectric, the pixel and sp conversions at hdpi density and the walk of a
 * CursorList from its first item.
 */
package heb.apps.util;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void unitConverterUsesTheScaledDensity() {
		Context context = RuntimeEnvironment.getApplication();
		// At hdpi the scaled density is 1.5, so 30 px gives 20 sp, and 15 sp gives 22.5 px, of
		// which the expected 22 drops the fraction.
		assertEquals(20f, UnitConverter.convertPixelsToSp(context, 30), 0.001f);
		assertEquals(22, UnitConverter.convertSpToPixels(context, 15));
	}

	@Test
	public void cursorListWalksFromTheStartAndTellsWhenItCanMove() {
		CursorList<String> list = new CursorList<String>();
		assertFalse(list.canMoveNext());
		list.add("a");
		list.add("b");
		assertTrue(list.canMoveNext());
		assertEquals("a", list.next());
		assertTrue(list.canMoveNext());
		assertEquals("b", list.next());
		assertFalse(list.canMoveNext());
		list.moveToFirst();
		assertEquals("a", list.next());
	}
}
