package heb.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import heb.apps.server.billing.util.IabHelper;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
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

	/** Plays the store that this device lacks: only a test ever answers paid. */
	public static void installStore(Context context) {
		ComponentName store = new ComponentName(context, "store.PurchaseActivity");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(IabHelper.ACTION_PURCHASE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	public static void pay(Activity a, String sku) {
		ShadowActivity.IntentForResult purchase = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(sku, purchase.intent.getStringExtra(IabHelper.EXTRA_SKU));
		shadowOf(a).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra(IabHelper.EXTRA_SKU, sku));
		idle();
	}

	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
