package heb.apps.shmirat.halashon.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.shmirat.halashon.R;
import heb.apps.util.CursorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the settings list; keeps its own copy of the items and records the row holder bound
 * at each position, so the listener can reach all rows once the last one is drawn.
 */
public class SettingsListAdapter extends ArrayAdapter<ListItem>{
	private List<ListItem> ListItems = new ArrayList<ListItem>();
	private Context context;
	private CursorList<ViewHolder> holders = new CursorList<SettingsListAdapter.ViewHolder>();
	private onLoadListener onLoadListener;
	
	public SettingsListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> listItemList) {
		super(context, textViewResourceId, listItemList);
		this.context = context;
		ListItems.addAll(listItemList);
		
	}
	
	public void setOnLoadListener(onLoadListener onLoadListener){
		this.onLoadListener = onLoadListener; 
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item, null);

			holder = new ViewHolder();
			holder.mainText = (TextView)convertView.findViewById(R.id.main_text);
			holder.subText = (TextView)convertView.findViewById(R.id.sub_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListItem listItem = ListItems.get(position);
		holder.mainText.setText(listItem.getMainText());
		holder.subText.setText(listItem.getSubText());
		
		// Each bind, recycled views included, records the holder at its item's position.
		if (position < holders.size())
			holders.set(position, holder);
		else
			holders.add(holder);
		
		if (ListItemCheckBox.isThisClass(listItem)) {
			// A recycled view that showed a plain item finds its checkbox again.
			if (holder.checkBox == null)
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(((ListItemCheckBox)listItem).isSelected());
			holder.checkBox.setTag(listItem);
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Looks the holder up by adapter position in the recorded list, which keeps
					// the holder last bound at each position.
					CheckBox cb = holders.get(position).checkBox;
					cb.setChecked(!cb.isChecked());
				}
			});
		}
		else
			if (holder.checkBox != null){
				holder.checkBox.setVisibility(View.GONE);
				// Clearing the field marks the row as plain (ListItemCheckBox.isThisClass); a
				// later check box item finds the checkbox again.
				holder.checkBox = null;
			}
		// Fires only when the last item is bound, and assumes a listener was set; with no listener
		// this throws.
		if (position == ListItems.size() - 1){
			onLoadListener.onLoad(holders);
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView mainText;
		public TextView subText;
		public CheckBox checkBox;
		public RelativeLayout relativeLayout;
		
		/**
		 * Switches the row between enabled and disabled look; the main and sub texts share one
		 * disabled colour.
		 */
		public void setEnabled(boolean enabled) {
			Resources res = relativeLayout.getContext().getResources();
			if (ListItemCheckBox.isThisClass(this))
				checkBox.setEnabled(enabled);
			if (enabled){
				relativeLayout.setEnabled(true);
				mainText.setTextColor(res.getColor(R.color.setting_main_text));
				subText.setTextColor(res.getColor(R.color.setting_sub_text));
			}
			else{
				mainText.setTextColor(res.getColor(R.color.setting_text_disable));
				subText.setTextColor(res.getColor(R.color.setting_text_disable));
				relativeLayout.setEnabled(false);
			}
		}
	}
	
	/**
	 * Receives the recorded row holders once the last row has been bound.
	 */
	public interface onLoadListener{
		public void onLoad(CursorList<ViewHolder> holders);
	}
}
