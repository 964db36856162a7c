/*
 * Shows a list of texts as rows of a ListView with no dividers and a transparent selector. Each
 * text is kept in a list, and every append or reset installs a new ArrayAdapter over that list.
 * The set methods clear the list before appending, while the addFooter methods append to the end.
 */
package heb.apps.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ScrollTextView extends ListView {
	private ArrayList<CharSequence> texts;
	
	public ScrollTextView(Context context) {
		super(context);
		init();
	}
	
	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
		setDividerHeight(0);
		// The transparent selector and cache hint keep rows from being highlighted when touched or
		// scrolled.
		setSelector(new ColorDrawable(0));
		setCacheColorHint(0);
		setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1));
		
		texts = new ArrayList<CharSequence>();
	}

	public void removeAllTexts() {
		texts.clear();
		setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1));
	}
	
	public void setTexts(CharSequence[] texts){
		removeAllTexts();
		addFooterTexts(texts);
	}

	public void setTexts(String[] texts){
		removeAllTexts();
		addFooterTexts(texts);
	}
	
	public void setTexts(ArrayList<CharSequence> texts){
		removeAllTexts();
		addFooterTexts(texts);
	}
	
	public void addFooterTexts(CharSequence[] texts){
		for (CharSequence text : texts)
			addFooterText(text);
	}
	
	public void addFooterTexts(ArrayList<CharSequence> texts) {
		for (CharSequence text : texts)
			addFooterText(text);
	}
	
	public void addFooterTexts(String[] texts){
		for (String text : texts)
			addFooterText(text);
	}
	
	public void addFooterText(CharSequence text){
		// Each single append rebuilds the adapter, so adding n texts creates n adapters.
		texts.add(text);
		refreshTexts();
	}

	public void addFooterText(String text) {
		// String input is wrapped in a SpannableString, so every stored text is a CharSequence.
		addFooterText(new SpannableString(text));
	}
	
	private void refreshTexts(){
		setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1, texts));
	}
	
	public void scrollToId(int id) {
		// The id is used as a row position.
		setSelection(id);
	}
}
