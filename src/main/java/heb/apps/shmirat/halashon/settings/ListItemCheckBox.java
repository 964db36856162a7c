package heb.apps.shmirat.halashon.settings;

import heb.apps.shmirat.halashon.settings.SettingsListAdapter.ViewHolder;

/**
 * A settings row with a check box.
 */
public class ListItemCheckBox extends ListItem {
	private boolean selected;

	public ListItemCheckBox(String mainText, String subText, boolean selected) {
		super(mainText, subText);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public static boolean isThisClass(ListItem listItem) {
		return listItem instanceof ListItemCheckBox;
	}

	/**
	 * A row's holder keeps its check box only while it shows a check box item; getView clears it
	 * on plain rows.
	 */
	public static boolean isThisClass(ViewHolder holder) {
		return holder.checkBox != null;
	}
}
