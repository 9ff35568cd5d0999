/*
 * Wraps the server reply that carries an API id along with its message and status text. All three
 * values are kept as Strings exactly as received.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiIdResponse {
    @SerializedName("id_api")
    @Expose
    private String apiId;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("Status")
    @Expose
    private String status;

    public String getIdApi() {
        return apiId;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Despite its name, this returns the Status value and not a separate code field.
     */
    public String getCode() {
        return status;
    }
}
