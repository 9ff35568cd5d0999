/*
 * Holds the status of an existing billing. It covers the payment state note and its colour, the
 * amount, the validity limit, the payment type and a logo. All values are Strings passed through
 * unchanged, and absent keys give null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingStatus {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;
    @SerializedName("ket_status_bayar")
    @Expose
    private String paymentStatusNote;
    /**
     * Stored as received. This class does not parse or check it as a colour value.
     */
    @SerializedName("color_status_bayar")
    @Expose
    private String paymentStatusColor;
    /**
     * Text, not a number, unlike the Integer totals in TaxPaymentDetail.
     */
    @SerializedName("total_pembayaran")
    @Expose
    private String totalPayment;
    @SerializedName("berlaku_sd")
    @Expose
    private String validUntil;
    @SerializedName("jenis_pembayaran")
    @Expose
    private String paymentType;

    public String getValidUntil() {
        return validUntil;
    }
    public String getPaymentStatusColor() {
        return paymentStatusColor;
    }
    public String getPaymentType() {
        return paymentType;
    }
    public String getPaymentStatusNote() {
        return paymentStatusNote;
    }
    public String getBillingCode() {
        return billingCode;
    }
    /**
     * Declared after some getters, but Gson maps it by its annotation, so its place in the class
     * makes no difference.
     */
    @SerializedName("Logo")
    @Expose
    private String logo;

    public String getLogo() {
        return logo;
    }
    public String getMsg() {
        return msg;
    }
    public String getStatus() {
        return status;
    }
    public String getTotalPayment() {
        return totalPayment;
    }
}
