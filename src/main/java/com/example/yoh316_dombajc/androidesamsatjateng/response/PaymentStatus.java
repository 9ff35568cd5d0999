/*
 * Holds a payment-status reply. Gson matches each JSON key named in @SerializedName to a private
 * String field, and the getters hand those Strings back unchanged. Every value, amounts and
 * timestamps included, stays as the reply's text, and a key the reply omits leaves its field null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentStatus {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * The status text and its color arrive as separate keys. Nothing here ties one to the other,
     * so a caller has to read both.
     */
    @SerializedName("ket_status_bayar")
    @Expose
    private String paymentStatusText;
    @SerializedName("color_status_bayar")
    @Expose
    private String paymentStatusColor;
    @SerializedName("total_pembayaran")
    @Expose
    private String totalPayment;
    /**
     * Stored as validUntilDate but exposed as getValidUntil, the same getter name PaymentInfo and
     * VehicleBillingDetail use.
     */
    @SerializedName("berlaku_sd")
    @Expose
    private String validUntilDate;
    @SerializedName("nama_bank")
    @Expose
    private String bankName;
    @SerializedName("nama_pemilik")
    @Expose
    private String ownerName;
    @SerializedName("no_polisi")
    @Expose
    private String policeNumber;
    @SerializedName("no_reff")
    @Expose
    private String referenceNumber;
    @SerializedName("tgl_jam_bayar")
    @Expose
    private String paymentDateTime;
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;
    /**
     * "stsbayar" is a separate key from "Status", so the reply's overall Status and this payment
     * state are held independently and can differ.
     */
    @SerializedName("stsbayar")
    @Expose
    private String paymentState;

    public String getValidUntil() {
        return validUntilDate;
    }

    public String getPaymentStatusColor() {
        return paymentStatusColor;
    }

    public String getPaymentStatusText() {
        return paymentStatusText;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getBankName() {
        return  bankName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public String getPaymentDateTime() {
        return paymentDateTime;
    }

    public String getTotalPayment() {
        return totalPayment;
    }
}
