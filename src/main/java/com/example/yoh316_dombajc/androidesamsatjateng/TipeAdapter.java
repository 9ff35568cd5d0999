/*
 * Reuses JenisAdapter's item storage and filtering for TipeItem objects and only changes how a row
 * is drawn, showing each type's name and id in list_item_tipe_kend.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import psi.bppd.jateng.sakpole.R;

/** Filterable list adapter for TipeItem: JenisAdapter's list and filter, shown in the type rows. */
public class TipeAdapter extends JenisAdapter {
    public TipeAdapter(Context context, int resourceId, ArrayList<TipeItem> tipes) {
        // The types are copied into a new JenisItem list, so later changes to the caller's list do
        // not reach the adapter.
        super(context, resourceId, new ArrayList<JenisItem>(tipes));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_item_tipe_kend, null);
            // The font is loaded only when a row is inflated, and recycled rows keep it.
            Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/ColabReg.ttf");
            ((TextView)convertView.findViewById(R.id.item_nm_tipe_kend)).setTypeface(tf);
        }

        // Reads displayedItems from JenisAdapter, so positions follow the current filter.
        JenisItem tipe = displayedItems.get(position);
        ((TextView)convertView.findViewById(R.id.item_nm_tipe_kend)).setText(tipe.getName());
        ((TextView)convertView.findViewById(R.id.item_id_tipe_kend)).setText(tipe.getId());
        return convertView;
    }
}
