package heb.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the tests: AsyncTasks, the main looper, dialogs and texts on screen. */
public class TestUtils {

	/** AsyncTasks run their work at once on the calling thread and post the result to the main looper. */
	public static void inlineAsyncTasks() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the latest dialog, app or support AlertDialog. */
	public static void press(int which) {
		Dialog d = dialog();
		Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
				: ((android.support.v7.app.AlertDialog) d).getButton(which);
		b.performClick();
		idle();
	}

	/** Picks a row of the latest dialog's list. */
	public static void pick(int position) {
		Dialog d = dialog();
		ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
				: ((android.support.v7.app.AlertDialog) d).getListView();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	/** All the texts under a view, shown or not, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	/** The first view of that type under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	public static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
