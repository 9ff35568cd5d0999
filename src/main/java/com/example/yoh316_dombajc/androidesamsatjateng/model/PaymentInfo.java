/*
 * Holds one payment record read from JSON by Gson. Each field is filled from the key named in its
 * @SerializedName. A key that is missing leaves its field null, and the getters return the stored
 * values unchanged.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentInfo implements Serializable{
    @SerializedName("tgl_bayar")
    @Expose
    private String paymentDate;
    /**
     * Null when the payload has no such key, so check it before iterating.
     */
    @SerializedName("kupons")
    @Expose
    private List<String> coupons;
    @SerializedName("sts_bayar")
    @Expose
    private String paymentStatus;

    public List<String> getCoupons() {
        return coupons;
    }
    public String getPaymentStatus() {
        return paymentStatus;
    }
    public String getPaymentDate() {
        return paymentDate;
    }
}
