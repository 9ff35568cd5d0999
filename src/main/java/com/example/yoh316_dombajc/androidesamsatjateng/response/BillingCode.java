/*
 * Holds a billing-code reply read by Gson: the three JSON keys are matched exactly, case included,
 * and any key missing from the reply leaves its getter returning null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingCode {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("kodebiling")
    @Expose
    private String billingCode;

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getBillingCode() {
        return billingCode;
    }
}
