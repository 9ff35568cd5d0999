/*
 * Holds one post item that the response wrappers below carry, either as a single Row or inside a
 * Results list. Its fields are public, so callers read and write them directly instead of going
 * through getters.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Post implements Serializable{

    // Post Model
    @SerializedName("id_posted")
    @Expose
    public String idPosted;
    @SerializedName("judul_posted")
    @Expose
    public String title;
    @SerializedName("desc_posted")
    @Expose
    public String descPosted;
    @SerializedName("content_posted")
    @Expose
    public String contentPosted;
    @SerializedName("posted")
    @Expose
    public String posted;

    /**
     * This is the only constructor, so there is no no-argument constructor for Gson to run. When
     * it builds a Post from JSON it fills the fields without calling this one. A Post made here
     * has every field except title set to null.
     */
    public Post(String title) {
        this.title = title;
    }
}
