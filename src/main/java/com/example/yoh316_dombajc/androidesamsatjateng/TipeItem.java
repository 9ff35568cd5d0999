package com.example.yoh316_dombajc.androidesamsatjateng;

/** One vehicle type (id and name) of the NJKB form's type list, as JenisItem is for kinds. */
public class TipeItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public TipeItem(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }
}
