/*
 * Same design as the ItemPair list adapter, but for MerkKendItem rows: each row shows a name in a
 * custom font and an id. allItems is the unchanging snapshot that every search scans.
 * filteredItems is the list getView reads from. The filter runs its search on a worker thread, and
 * publishResults on the UI thread swaps the result in. It then rebuilds the adapter's backing list
 * so that its count lines up with filteredItems.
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

public class MerkKendAdapter extends ArrayAdapter<MerkKendItem> {
	public MerkKendFilter filter;
	public ArrayList<MerkKendItem> filteredItems;
	public ArrayList<MerkKendItem> allItems;
	public MerkKendAdapter(Context context,int layoutResourceId,ArrayList<MerkKendItem> data) {
		super(context,layoutResourceId,data);
		// array base
		filteredItems = new ArrayList<MerkKendItem>();
		filteredItems.addAll(data);
		// array all items when start up
		allItems = new ArrayList<MerkKendItem>();
		allItems.addAll(data);
	}

	@Override
	public Filter getFilter() {
		// Created lazily and reused, so repeated getFilter() calls share one filter.
		if(filter == null) {
			filter = new MerkKendFilter();
		}
		return filter;
	}
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		MerkKendViewHolder holder = null;
		// A recycled row already carries its holder in the tag. Only a freshly inflated row pays
		// for loading the font and finding its two TextViews.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_merk_kend,null);
			Typeface myCustomFont=Typeface.createFromAsset(convertView.getContext().getAssets(),"fonts/ColabReg.ttf");
			holder = new MerkKendViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.item_nm_merk_kend);
			holder.nameView.setTypeface(myCustomFont);
			holder.idView = (TextView) convertView.findViewById(R.id.item_id_merk_kend);
			convertView.setTag(holder);

		} else {
			holder = (MerkKendViewHolder) convertView.getTag();
		}
		holder.nameView.setText(filteredItems.get(position).getName());
		holder.idView.setText(filteredItems.get(position).getId());

		return convertView;
	}

	private class MerkKendFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint (clearing the filter) counts as empty, so every item shows
			// again.
			if(constraint == null) constraint = "";
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			// A name matches when its lower-cased form contains the lower-cased search, e.g. "ab"
			// matches "CAB" and not "BA". Each match becomes a new MerkKendItem with the same id
			// and name.
			if(constraint != null && constraint.toString().length() > 0) {
				ArrayList<MerkKendItem> filterItems = new ArrayList<MerkKendItem>();
				for(int i = 0,l = allItems.size();i < l;i++) {
					MerkKendItem m = allItems.get(i);
					if(m.getName().toLowerCase().contains(constraint)) {
						filterItems.add(new MerkKendItem(allItems.get(i).getId(), allItems.get(i).getName()));
					}
				}
				result.count = filterItems.size();
				result.values = filterItems;
			} else {
				synchronized(this) {
					// When the search is empty, the full snapshot is passed on by reference, so
					// filteredItems then points at allItems.
					result.values = allItems;
					result.count = allItems.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// The backing list (the one passed to the constructor) is emptied and refilled from
			// the results. Without this, getCount() and the positions passed to getView would not
			// match filteredItems.
			filteredItems = (ArrayList<MerkKendItem>) results.values;
			notifyDataSetChanged();
			clear();
			for(int i = 0,l = filteredItems.size();i < l;i++)
				add(filteredItems.get(i));
			notifyDataSetInvalidated();
		}
	}

	public class MerkKendViewHolder {
		TextView nameView,idView;
	}
}
