/*
 * Holds the billing details returned for a payment request. That covers the status and message,
 * the amount and payment type, a logo, the validity limit, the billing code and the plate parts.
 * Every field is a String exactly as received, so no amount is parsed or formatted here, and a
 * missing key leaves its field null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingDetail {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("total_pembayaran")
    @Expose
    private String totalPayment;
    @SerializedName("jenis_pembayaran")
    @Expose
    private String paymentType;
    @SerializedName("Logo")
    @Expose
    private String logo;
    @SerializedName("berlaku_sd")
    @Expose
    private String validUntil;
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;
    /**
     * Region, number and serial codes arrive as three separate keys, and nothing here joins them
     * into one plate string.
     */
    @SerializedName("kd_wil")
    @Expose
    private String regionCode;
    @SerializedName("kd_angka")
    @Expose
    private String numberCode;
    @SerializedName("kd_seri")
    @Expose
    private String serialCode;
    /**
     * Read from its own key. No check links it to the other vehicle fields.
     */
    @SerializedName("last_noka")
    @Expose
    private String lastChassisNo;

    public String getValidUntil() {
        return validUntil;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getNumberCode() {
        return numberCode;
    }
    public String getSerialCode() {
        return serialCode;
    }
    public String getRegionCode() {
        return regionCode;
    }
    public String getBillingCode() {
        return billingCode;
    }
    public String getLastChassisNo() {
        return lastChassisNo;
    }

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
