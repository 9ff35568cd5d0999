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

/** Filterable list adapter for TipeItem, as JenisAdapter is for kinds: allItems is the loaded list, displayedItems what the filter shows. */
public class TipeAdapter extends ArrayAdapter<TipeItem> {

    public ArrayList<TipeItem> allItems;
    public ArrayList<TipeItem> displayedItems;
    public TipeFilter filter;
    public TipeAdapter(Context context, int resourceId, ArrayList<TipeItem> tipes) {
        super(context, resourceId, tipes);
        this.displayedItems = new ArrayList<TipeItem>();
        this.displayedItems.addAll(tipes);
        this.allItems = new ArrayList<TipeItem>();
        this.allItems.addAll(tipes);

    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new TipeFilter();
        return filter;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Typeface tf;
        TipeViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_tipe_kend, null);
            tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/ColabReg.ttf");

            holder = new TipeViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.item_nm_tipe_kend);
            holder.nameView.setTypeface(tf);
            holder.idView = (TextView)convertView.findViewById(R.id.item_id_tipe_kend);
            convertView.setTag(holder);
        }else {
            holder=(TipeViewHolder) convertView.getTag();

        }

        TipeItem tipe = displayedItems.get(position);
        holder.nameView.setText(tipe.getName());
        holder.idView.setText(tipe.getId());
        return convertView;

    }

    private class TipeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if(constraint != null && constraint.toString().length() > 0){
                ArrayList<TipeItem> filteredItems = new ArrayList<TipeItem>();
                for(int i = 0, l =allItems.size(); i < l; i++){
                    TipeItem tipe = allItems.get(i);
                    if(tipe.getName().toLowerCase().contains(constraint))
                        filteredItems.add(new TipeItem(allItems.get(i).getId(),allItems.get(i).getName()));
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
            displayedItems = (ArrayList<TipeItem>)results.values;
            notifyDataSetChanged();
            clear();
            for(int i = 0, l = displayedItems.size(); i < l; i++)
                add(displayedItems.get(i));
            notifyDataSetInvalidated();

        }

    }

    public class TipeViewHolder{
        TextView nameView;
        TextView idView;
    }
}
