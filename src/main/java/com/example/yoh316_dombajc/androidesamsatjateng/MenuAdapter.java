/*
 * Feeds menu tiles to an adapter view from two parallel arrays: titles sets the count and each
 * tile's text, and icons gives the image at the same index. Each tile's click listener passes its
 * position to openMenu, which maps positions 0 to 5 to fixed screens. The arrays' order therefore
 * has to match that mapping.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import psi.bppd.jateng.sakpole.R;

/**
 * Tiles of the home menu: one icon and title per index, and a tap opens that area.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Its length sets getCount, so icons needs at least as many entries.
     */
    private final String[] titles;
    private final int[] icons;

    public MenuAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, so the image, text and listener are set again on every bind.
        // This way a reused tile never keeps its old position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_menu)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.txt_menu)).setText(titles[position]);
        // A new listener is made on each bind so that it captures the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(position);
            }
        });
        return convertView;
    }

    private void openMenu(int position) {
        // Positions above 5 fall through and do nothing.
        switch (position) {
            case 0:
                context.startActivity(new Intent(context, page_menu_layanan_online.class));
                break;
            case 1:
                context.startActivity(new Intent(context, page_menu_pembayaran.class));
                break;
            case 2:
                context.startActivity(new Intent(context, page_menu_e_pengesahan.class));
                break;
            case 3:
                context.startActivity(new Intent(context, page_menu_info_samsat.class));
                break;
            case 4:
                context.startActivity(new Intent(context, Layout_page_panduan_pengguna_with_nav_bottom.class));
                break;
            case 5:
                ((Activity) context).onBackPressed();
                break;
        }
    }
}
