package heb.apps.shmirat.halashon.settings;

/**
 * A settings row: its title and the line under it.
 */
public class ListItem {
	private String mainText;
	private String subText;

	public ListItem(String mainText, String subText) {
		this.mainText = mainText;
		this.subText = subText;
	}

	public String getMainText() {
		return mainText;
	}

	public String getSubText() {
		return subText;
	}
}
