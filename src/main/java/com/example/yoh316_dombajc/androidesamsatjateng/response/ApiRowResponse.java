/*
 * Wraps a reply that holds a numeric status, a description and at most one Post under the Row key.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.example.yoh316_dombajc.androidesamsatjateng.model.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiRowResponse {
    /**
     * Unlike most replies here, Status is read as an Integer. A numeric string such as "1" still
     * parses, but non-numeric text makes the Gson parse fail.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Deskripsi")
    @Expose
    private String description;
    @SerializedName("Row")
    @Expose
    private Post row;

    public String getDescription() {
        return description;
    }
    public Post getRow(){
        return row;
    }
    public Integer getStatus() {
        return status;
    }
}
