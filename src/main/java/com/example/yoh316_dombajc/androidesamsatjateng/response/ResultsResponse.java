/*
 * Wraps a reply whose Results key holds a list of Post items.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.example.yoh316_dombajc.androidesamsatjateng.model.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResultsResponse {
    /**
     * The initializer gives an empty list when the key is absent and Gson builds the object
     * through its no-argument constructor.
     */
    @SerializedName("Results")
    @Expose
    private List<Post> results = new ArrayList<>();

    public List<Post> getResults() {
        return results;
    }
}
