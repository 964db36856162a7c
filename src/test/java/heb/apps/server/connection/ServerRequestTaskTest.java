/*
 * Checks the server request tasks and the XML trimming step. A good reply reaches onResult, and a
 * server-side error message reaches onError and, for the dialog variant, a dialog. An unreachable
 * host or malformed XML yields the connection error string. The trimming step cuts a downloaded
 * page down to its hebrew-apps element, or leaves the page untouched when that element is absent.
 */
package heb.apps.server.connection;

import static heb.apps.TestUtils.*;
import static org.junit.Assert.*;

import android.support.v7.app.AppCompatActivity;

import heb.apps.io.TextFileReader;
import heb.apps.io.TextFileWriter;
import heb.apps.support.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTaskTest {

	/**
	 * Slot 0 holds the package attribute of the first app element of a result, and slot 1 the last
	 * error message. The tests read both after idle.
	 */
	private final String[] answer = new String[2];

	private final ServerRequestTask.ResultListener listener = new ServerRequestTask.ResultListener() {
		@Override
		public void onResult(Element result) {
			answer[0] = ((Element) result.getElementsByTagName("app").item(0)).getAttribute("package");
		}

		@Override
		public void onError(String errorMessage) {
			answer[1] = errorMessage;
		}
	};

	private AppCompatActivity activity;

	@Before
	public void setUp() {
		// Inline AsyncTasks run the download on the calling thread, and idle then delivers the
		// posted result to the listener.
		inlineAsyncTasks();
		activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	@Test
	public void requestHandsOnTheResultOrTheServersError() {
		new HebAppsRequestTask().sendRequest(activity, "apps.xml", "apps.xml", true, listener);
		idle();
		assertEquals("heb.apps.shmirat.halashon", answer[0]);
		assertNull(answer[1]);

		// A missing file must come back as the server's own message, both in the listener and
		// among the latest dialog's texts.
		new HebAppsRequestTask().sendRequestWithDialog(activity, "missing.xml", "missing.xml", "טוען", false, true, listener);
		idle();
		assertEquals("no file missing.xml on the server", answer[1]);
		assertTrue(dialogTexts().contains("no file missing.xml on the server"));
	}

	@Test
	public void unreachableServerOrMalformedReplyGivesTheConnectionError() {
		new ServerRequestTask().sendRequest(activity, "http://unknown-host.example/x.xml", HebAppsCacheDir.getFile(activity, "x.xml"), false, listener);
		idle();
		assertEquals(activity.getString(R.string.error_connection), answer[1]);

		answer[1] = null;
		File reply = HebAppsCacheDir.getFile(activity, "reply.xml");
		// The unclosed app element makes this reply malformed XML. It is served from a file: URI,
		// so no host is contacted, and it must still end as the connection error.
		TextFileWriter.writeFile(reply.getPath(), "<hebrew-apps><result><app></result></hebrew-apps>");
		new ServerRequestTask().sendRequest(activity, reply.toURI().toString(), HebAppsCacheDir.getFile(activity, "y.xml"), true, listener);
		idle();
		assertEquals(activity.getString(R.string.error_connection), answer[1]);
		assertTrue(dialogTexts().contains(activity.getString(R.string.error_connection)));
	}

	@Test
	public void xmlFixTrimsToTheHebrewAppsElementOnly() throws Exception {
		File file = HebAppsCacheDir.getFile(activity, "fix.xml");
		TextFileWriter.writeFile(file.getPath(), "<html>host banner<hebrew-apps><result>1</result></hebrew-apps><script/></html>");
		assertTrue(HebAppsXmlFix.fixXmlFile(file));
		assertEquals("<hebrew-apps><result>1</result></hebrew-apps>", TextFileReader.readFile(file));

		// With no hebrew-apps element, fixXmlFile returns false and leaves the file unchanged. The
		// File overload and the String-path overload are both called here.
		TextFileWriter.writeFile(file.getPath(), "<html>503 Service Unavailable</html>");
		assertFalse(HebAppsXmlFix.fixXmlFile(file.getPath()));
		assertEquals("<html>503 Service Unavailable</html>", TextFileReader.readFile(file));
	}
}
