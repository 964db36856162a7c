/*
 * Checks, under Robolectric with async tasks run inline, that the home screen's message banner
 * shows the messages loaded for this app. Each message has its own text, text colour, background
 * colour and link, and the banner moves on to the next message after a delay. The test then
 * reloads the same stored file through MessagesManager directly. This confirms that the banner's
 * two messages are the only ones its filtering keeps, in the same order.
 */
package heb.apps.server.messages;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import heb.apps.shmirat.halashon.MainActivity;
import heb.apps.shmirat.halashon.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MessagesManagerTest {

	@Before
	public void setUp() {
		// Running async tasks inline lets the message load finish inside activity setup, so the
		// banner already holds text when the first assertions read it.
		inlineAsyncTasks();
	}

	@Test
	public void homeScreenRotatesTheServersMessagesForThisAppInTheirColours() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains queued main-looper work so the loaded message has been bound to the view before
		// it is checked.
		idle();
		MessageView mv = (MessageView) a.findViewById(R.id.messageView);
		assertEquals(View.VISIBLE, mv.getVisibility());
		assertEquals("גרסה חדשה של היישום זמינה", mv.getText().toString());
		assertEquals(Color.WHITE, mv.getCurrentTextColor());
		assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) mv.getBackground()).getColor());
		mv.performClick();
		Intent link = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://apps-server.example/hebrew-apps/", link.getDataString());

		// Advancing the main looper by eight seconds is enough for the banner to switch to the
		// second message, which also has a different text colour.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertEquals("לימוד יומי מהנה לכל המשתמשים", mv.getText().toString());
		assertEquals(Color.BLACK, mv.getCurrentTextColor());

		// the server's file also holds messages for another app, past their dates and for another version
		MessagesManager mm = new MessagesManager(a);
		ArrayList<String> kept = new ArrayList<String>();
		// getMessagesFile is the file the activity already loaded, so the filtering here matches
		// what the banner displayed.
		for (Message m : mm.loadMessages(mm.getMessagesFile())) kept.add(m.getText());
		assertEquals("[גרסה חדשה של היישום זמינה, לימוד יומי מהנה לכל המשתמשים]", kept.toString());
	}
}
