/*
 * Feeds a list view with JenisItem rows and narrows them by a case-insensitive substring match on
 * the name. The constructor keeps two copies of the input: allItems is the full set to filter
 * against, and displayedItems is what getView draws. The filter computes matches off the UI
 * thread. publishResults then swaps in displayedItems and rebuilds the adapter's own list, so the
 * row count follows the filtered size.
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

public class JenisAdapter extends ArrayAdapter<JenisItem> {

    /**
     * Full unfiltered set that every filter pass starts from; an empty query publishes this very
     * list as the result.
     */
    public ArrayList<JenisItem> allItems;
    /**
     * Rows that getView reads by position; replaced on each published filter result.
     */
    public ArrayList<JenisItem> displayedItems;
    public JenisFilter filter;
    public JenisAdapter(Context context, int resourceId, ArrayList<JenisItem> items) {
        super(context, resourceId, items);
        this.displayedItems = new ArrayList<JenisItem>();
        this.displayedItems.addAll(items);
        this.allItems = new ArrayList<JenisItem>();
        this.allItems.addAll(items);

    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new JenisFilter();
        return filter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface tf;
        JenisViewHolder holder = null;
        // Views are inflated and looked up only for a new row, and recycled rows reuse the holder
        // stored in the tag, so the font asset is loaded once per inflated row.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_jenis_kend, null);
            tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/ColabReg.ttf");

            holder = new JenisViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.item_nm_jenis_kend);
            holder.nameView.setTypeface(tf);
            holder.idView = (TextView)convertView.findViewById(R.id.item_id_jenis_kend);
            convertView.setTag(holder);
        }else {
            holder=(JenisViewHolder) convertView.getTag();

        }

        JenisItem item = displayedItems.get(position);
        holder.nameView.setText(item.getName());
        holder.idView.setText(item.getId());
        return convertView;

    }

    private class JenisFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint == null) constraint = "";
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // A null or empty query takes the else branch and returns allItems unchanged.
            // Otherwise a query such as "BET" becomes "bet", which keeps a name like "Alpha Beta"
            // but drops "Gamma"; each match is copied as a new JenisItem.
            if(constraint != null && constraint.toString().length() > 0){
                ArrayList<JenisItem> filteredItems = new ArrayList<JenisItem>();
                for(int i = 0, l =allItems.size(); i < l; i++){
                    JenisItem item = allItems.get(i);
                    if(item.getName().toLowerCase().contains(constraint))
                        filteredItems.add(new JenisItem(allItems.get(i).getId(),allItems.get(i).getName()));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }else{
                synchronized(this){
                    result.values = allItems;
                    result.count = allItems.size();
                }

            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering stores an ArrayList<JenisItem> in
            // values in both branches.
            displayedItems = (ArrayList<JenisItem>)results.values;
            notifyDataSetChanged();
            clear();
            for(int i = 0, l = displayedItems.size(); i < l; i++)
                add(displayedItems.get(i));
            notifyDataSetInvalidated();

        }

    }

    public class JenisViewHolder{
        TextView nameView;
        TextView idView;
    }
}
