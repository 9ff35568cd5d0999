/*
 * Lists ItemPair rows (a name in a custom font plus an id) and narrows them with a name search.
 * allItems keeps the starting data as the fixed source for every search, and filteredItems is what
 * getView reads by position. The filter builds the list of matches, then publishResults puts it in
 * filteredItems and refills the adapter's own list with the same items. This keeps the count
 * ArrayAdapter reports equal to the size of the list getView indexes.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import psi.bppd.jateng.sakpole.R;

public class JmlRodaAdapter extends ArrayAdapter<ItemPair> {
	public JmlRodaFilter filter;
	public ArrayList<ItemPair> filteredItems;
	public ArrayList<ItemPair> allItems;
	public JmlRodaAdapter(Context context,int layoutResourceId,ArrayList<ItemPair> data) {
		super(context,layoutResourceId,data);
		// array base
		filteredItems = new ArrayList<ItemPair>();
		filteredItems.addAll(data);
		// array all items when start up
		allItems = new ArrayList<ItemPair>();
		allItems.addAll(data);
	}

	@Override
	public Filter getFilter() {
		// One filter instance is created on first use and returned on every later call.
		if(filter == null) {
			filter = new JmlRodaFilter();
		}
		return filter;
	}
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		JmlRodaViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. The font is loaded and both
		// views are looked up once here, then kept in the holder tag for reuse.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_jml_roda,null);
			Typeface myCustomFont=Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/ColabReg.ttf");
			holder = new JmlRodaViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_jml_roda);
			holder.nameView.setTypeface(myCustomFont);
			holder.idView = (TextView) convertView.findViewById(R.id.item_id_jml_roda);
			convertView.setTag(holder);

		} else {
			holder = (JmlRodaViewHolder) convertView.getTag();
		}
		holder.nameView.setText(filteredItems.get(position).getName());
		holder.idView.setText(filteredItems.get(position).getId());

		return convertView;
	}

	private class JmlRodaFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint (clearing the filter) counts as empty, so every item shows
			// again.
			if(constraint == null) constraint = "";
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// Matching is a case-insensitive substring test on the name, so "ab" keeps "CAB" but
			// drops "BA". Matches are copied into new ItemPair objects.
			if(constraint != null && constraint.toString().length() > 0) {
				ArrayList<ItemPair> filterItems = new ArrayList<ItemPair>();
				for(int i = 0,l = allItems.size();i < l;i++) {
					ItemPair m = allItems.get(i);
					if(m.getName().toLowerCase().contains(constraint)) {
						filterItems.add(new ItemPair(allItems.get(i).getId(), allItems.get(i).getName()));
					}
				}
				result.count = filterItems.size();
				result.values = filterItems;
			} else {
				synchronized(this) {
					// With an empty search, filteredItems becomes the allItems list itself rather
					// than a copy.
					result.values = allItems;
					result.count = allItems.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// clear() and add() change the list given to the constructor, which ArrayAdapter holds
			// as its own, so getCount() ends equal to filteredItems.size().
			filteredItems = (ArrayList<ItemPair>) results.values;
			notifyDataSetChanged();
			clear();
			for(int i = 0,l = filteredItems.size();i < l;i++)
				add(filteredItems.get(i));
			notifyDataSetInvalidated();
		}
	}

	public class JmlRodaViewHolder {
		TextView nameView,idView;
	}
}
