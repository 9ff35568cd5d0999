package com.example.yoh316_dombajc.androidesamsatjateng;

/** One vehicle type (id and name) of the NJKB form's type list: an id, name pair as JenisItem is. */
public class TipeItem extends JenisItem {
    /**
     * This adds nothing to JenisItem; only the type differs.
     */
    public TipeItem(String id, String name) {
        super(id, name);
    }
}
