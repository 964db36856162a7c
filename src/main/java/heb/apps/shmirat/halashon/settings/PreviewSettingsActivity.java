/*
 * Settings screen for how text is shown: five rows for text size, font, night mode, text alignment
 * and hiding the menu while scrolling, each backed by a MemorySettings value. onCreate builds the
 * rows from the stored values. The adapter's load callback then hands back the row views, and
 * click and check listeners are attached to them. The size and font rows open single-choice
 * dialogs that preview each option in its own size or typeface, save the choice and refresh that
 * row's subtitle. The three check boxes write straight through on every change.
 */
package heb.apps.shmirat.halashon.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import heb.apps.graphics.CustomTypefaceSpan;
import heb.apps.shmirat.halashon.R;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.ViewHolder;
import heb.apps.shmirat.halashon.settings.SettingsListAdapter.onLoadListener;
import heb.apps.util.CursorList;

import java.util.ArrayList;

public class PreviewSettingsActivity extends AppCompatActivity {
	private ListView lv;
	private TextView tv_size;
	private TextView tv_font;
	private String[] fonts;
	/**
	 * sizesStr and sizesInt are parallel: index i holds the label and the numeric size of the same
	 * option, so both resource arrays need the same length and order.
	 */
	private int[] sizesInt;
	private String[] sizesStr;
	private MemorySettings ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawableResource(R.drawable.background);
		lv = new ListView(this);
		setContentView(lv);
		Resources res = getResources();
		fonts = res.getStringArray(R.array.fonts);
		sizesStr = res.getStringArray(R.array.sizes);
		sizesInt = res.getIntArray(R.array.sizes_int);
		ms = new MemorySettings(this);
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		// The subtitle is the label matching the saved size, or null when the saved number is not
		// in sizes_int.
		listItems.add(new ListItem(getString(R.string.text_size),
				getTextSize(ms.getTextSize())));
		listItems.add(new ListItem(getString(R.string.text_font), ms.getFont()));
		listItems.add(new ListItemCheckBox(getString(R.string.night_mode),
				getString(R.string.night_mode_discription), ms
						.getSaveNigthMode()));
		listItems.add(new ListItemCheckBox(getString(R.string.align_text),
				getString(R.string.align_text_discription), ms
						.getSaveAlignText()));
		listItems.add(new ListItemCheckBox(getString(R.string.hide_menu), getString(R.string.hide_menu_discription),
				ms.getHideMenuWhenScroll()));

		SettingsListAdapter sla = new SettingsListAdapter(this,
				android.R.layout.simple_list_item_1, listItems);
		lv.setAdapter(sla);

		sla.setOnLoadListener(new onLoadListener() {
			
			@Override
			public void onLoad(CursorList<ViewHolder> holders) {
				// Rows are taken with next() in the order the items were added in onCreate, so
				// adding or reordering items means reordering these blocks too.
				holders.moveToFirst();

				

				// TextSize
				ViewHolder holderSize = holders.next();
				// Kept in a field so the size dialog can update this subtitle after a choice.
				tv_size = holderSize.subText;
				holderSize.relativeLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								spinnerSizeShow();
							}
						});

				

				// fonts
				ViewHolder holderFont = holders.next();
				tv_font = holderFont.subText;
				holderFont.relativeLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						spinnerFontShow();
					}
				});

				

				// nigth mode
				ViewHolder holderNigthMode = holders.next();
				holderNigthMode.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// Saved on every toggle; there is no separate save step.
								ms.setSaveNigthMode(isChecked);
							}
						});

				// align text
				ViewHolder holderAlignText = holders.next();
				holderAlignText.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								ms.setSaveAlignText(isChecked);
							}
						});

				// hide menu
				ViewHolder holderHideMenu = holders.next();
				holderHideMenu.checkBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								ms.setHideMenuWhenScroll(isChecked);
							}
						});
				
			}
		});
	}

	/**
	 * Scans all of sizesInt with no early exit, so a duplicated size yields the last matching
	 * label, and null comes back when nothing matches; with sizes_int {14,18,22} a stored 18 gives
	 * sizesStr[1].
	 */
	private String getTextSize(int currSize) {
		String res = null;
		for (int i = 0; i < sizesInt.length; i++) {
			if (sizesInt[i] == currSize) {
				res = sizesStr[i];
			}
		}
		return res;
	}

	private void spinnerSizeShow() {
		Spannable[] spn = new Spannable[sizesInt.length];
		int index = 0;
		int currSize = ms.getTextSize();

		for (int i = 0; i < sizesInt.length; i++) {

			spn[i] = new SpannableString(sizesStr[i]);
			// Each label is drawn at the size it stands for; the true flag makes the
			// AbsoluteSizeSpan value dip rather than pixels.
			spn[i].setSpan(new AbsoluteSizeSpan(sizesInt[i], true), 0,
					sizesStr[i].length(), 0);
			// index starts at 0, so if the saved size is not in the list the first option is
			// bolded and preselected.
			if (sizesInt[i] == currSize) {
				index = i;
			}
		}
		spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0,
				sizesStr[index].length(), 0);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.text_size));
		dialog.setIcon(R.drawable.ic_hebrew_text_size);
		dialog.setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Saves the size and then looks its label up again, so the row shows what
				// getTextSize will find on the next launch.
				ms.setTextSize(sizesInt[which]);
				tv_size.setText(getTextSize(ms.getTextSize()));
				dialog.dismiss();
			}
		});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	public void spinnerFontShow() {

		Spannable[] spn = new Spannable[fonts.length];
		String dottedText = getString(R.string.dotted_text);
		int index = 0;
		for (int i = 0; i < fonts.length; i++) {
			// The "name: " prefix stays in the default typeface; only the sample text after it,
			// from font.length() to the end, uses the font loaded from assets/fonts/<name>.ttf, so
			// each entry in fonts needs a matching file there.
			String font = fonts[i] + ": ";
			spn[i] = new SpannableString(font + dottedText);
			// Every typeface is loaded from assets again each time the dialog opens.
			Typeface t = Typeface.createFromAsset(getAssets(), "fonts/"
					+ fonts[i] + ".ttf");
			spn[i].setSpan(new CustomTypefaceSpan("", t), font.length(),
					spn[i].length(), 0);
			// Falls back to index 0 when the saved font name is not in the array, as the size
			// dialog does.
			if (fonts[i].equals(ms.getFont())) {
				index = i;
			}
		}
		// The whole entry, prefix and sample, is made bold for the current font.
		spn[index].setSpan(new StyleSpan(Typeface.BOLD), 0,
				spn[index].length(), 0);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(getString(R.string.text_font));
		dialog.setIcon(R.drawable.ic_hebrew_text_font);
		dialog.setSingleChoiceItems(spn, index, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String font = fonts[which];
				ms.setFont(font);
				// The subtitle shows the bare font name, the same form onCreate reads from
				// getFont.
				tv_font.setText(font);
				dialog.dismiss();
			}
		});
		AlertDialog alert = dialog.create();
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {

		// The action bar's up arrow just closes this screen.
		case android.R.id.home:
			finish();
			res = true;
			break;

		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
}
