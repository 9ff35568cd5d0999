/*
 * Mutable id/name String pair that JenisAdapter lists, filters and copies; its filter builds each
 * match through the two-argument constructor, and getView reads both getters.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

public class JenisItem {
    private String id;
    private String name;

    public JenisItem() {
        this.id = id;
        this.name = name;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JenisItem(String id, String name) {
        super();
        this.setId(id);
        this.setName(name);
    }
}
