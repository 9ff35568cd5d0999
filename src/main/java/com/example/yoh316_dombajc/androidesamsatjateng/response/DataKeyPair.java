/*
 * Pairs a payload string with the key string that came with it in the same reply. Both are Strings
 * taken directly from the data and key JSON entries.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataKeyPair {
    @SerializedName("data")
    @Expose
    private String payload;
    @SerializedName("key")
    @Expose
    private String decryptKey;

    public String getPayload() {
        return payload;
    }
    public String getDecryptKey() {
        return decryptKey;
    }
}
