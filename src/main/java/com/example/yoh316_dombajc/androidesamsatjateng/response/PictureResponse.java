/*
 * Carries a picture reply decoded by Gson into three String fields. The picture is whatever text
 * the "Pic" key holds, with no decoding done here.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PictureResponse {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("Pic")
    @Expose
    private String picture;

    public String getMsg() {
        return msg;
    }

    public String getPicture() {
        return picture;
    }

    public String getStatus() {
        return status;
    }
}
