/*
 * Gson fills this read-only payment summary from a JSON object. With no setters or constructor
 * logic, reflection on the @SerializedName keys is the only way its fields get values.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInfo {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * The amount stays text: Gson reads a JSON number such as 150000 into the String "150000", and
     * nothing here parses or checks it.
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
    @SerializedName("Logo")
    @Expose
    private String logo;
    @SerializedName("nama_pemilik")
    @Expose
    private String ownerName;
    /**
     * This value comes from "kode_billing", while BillingCode and VehicleBillingDetail read their
     * billing code from "kodebiling".
     */
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;

    public String getValidUntil() {
        return validUntil;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPayment() {
        return totalPayment;
    }
}
