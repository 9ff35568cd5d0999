/*
 * Holds a full payment receipt as one flat set of String fields. The fields cover the vehicle and
 * its owner, the billing and payment codes, the bank, and the validation state. They also cover
 * the officer and request details, any rejection reason and suggestion, confirmation date and
 * time, a status note with its text colour, and a check timestamp. Nothing is parsed, combined or
 * checked here. Each getter returns its field as Gson stored it, and any key missing from the
 * reply leaves that field null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentReceipt {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * Plate, owner, brand, type and colour are read from the same JSON keys that VehicleInfo uses,
     * so a receipt and a vehicle lookup share those names.
     */
    @SerializedName("no_polisi")
    @Expose
    private String plateNumber;
    @SerializedName("nama_pemilik")
    @Expose
    private String ownerName;
    @SerializedName("nm_merk")
    @Expose
    private String brand;
    @SerializedName("nm_tipe")
    @Expose
    private String typeName;
    @SerializedName("warna_kbm")
    @Expose
    private String colorName;
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;
    /**
     * Kept as raw text, and the class does not parse it as a date.
     */
    @SerializedName("tgl_bayar")
    @Expose
    private String paymentDate;
    /**
     * Read from the key JenisBayar, which differs from the jenis_pembayaran key that BillingDetail
     * and BillingStatus use for their payment type.
     */
    @SerializedName("JenisBayar")
    @Expose
    private String paymentType;
    @SerializedName("nama_bank")
    @Expose
    private String bankName;
    @SerializedName("kodebayar")
    @Expose
    private String paymentCode;
    /**
     * Kept as a String, so any comparison against expected values must be done as text by the
     * caller.
     */
    @SerializedName("sts_sah")
    @Expose
    private String validationStatus;
    /**
     * The request date and the three officer fields come from separate keys, and no getter
     * combines them.
     */
    @SerializedName("tgl_permohonan")
    @Expose
    private String requestDate;
    @SerializedName("nama_petugas")
    @Expose
    private String officerName;
    @SerializedName("nrp_petugas")
    @Expose
    private String officerId;
    @SerializedName("unit_petugas")
    @Expose
    private String officerUnit;
    /**
     * Together with suggestion, this is null whenever the reply leaves the key out. For example, a
     * reply with no rejection gives getRejectReason() null rather than an empty string.
     */
    @SerializedName("alasan_tolak")
    @Expose
    private String rejectReason;
    @SerializedName("saran")
    @Expose
    private String suggestion;
    /**
     * Date and time of confirmation arrive as two separate Strings and are not merged into one
     * value.
     */
    @SerializedName("tgl_konfirmasi")
    @Expose
    private String confirmDate;
    @SerializedName("jam_konfirmasi")
    @Expose
    private String confirmTime;
    @SerializedName("ket_status")
    @Expose
    private String statusNote;
    /**
     * Stored as received. This class does not check it as a colour.
     */
    @SerializedName("warna_text")
    @Expose
    private String textColor;
    @SerializedName("cek_at")
    @Expose
    private String checkedAt;

    /**
     * These getters follow no fixed order and do no work beyond returning the field. Adding a
     * field needs both an annotated field and a getter.
     */
    public String getRejectReason() {
        return rejectReason;
    }

    public String getCheckedAt() {
        return checkedAt;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOfficerName() {
        return officerName;
    }

    public String getBrand() {
        return brand;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOfficerId() {
        return officerId;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getStatus() {
        return status;
    }

    public String getValidationStatus() {
        return validationStatus;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getOfficerUnit() {
        return officerUnit;
    }

    public String getColorName() {
        return colorName;
    }

    public String getTextColor() {
        return textColor;
    }
}
