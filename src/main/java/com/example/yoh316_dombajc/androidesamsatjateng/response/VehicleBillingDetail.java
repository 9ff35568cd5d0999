/*
 * Holds one vehicle's billing breakdown as Gson decodes it. It has identity fields such as plate,
 * owner, chassis and engine, three charge groups each with principal, penalty and total, overall
 * totals, and payment details such as bank and reference. All values, money included, are Strings
 * copied from the reply by exact key. The class computes and checks nothing, so totals are only
 * what the server sent, and a missing key makes its getter return null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleBillingDetail {
    /**
     * The PNBP, PKB and JR groups each arrive as _pokok, _denda and _total keys. For pkb_pokok
     * "200000" and pkb_denda "10000", getPkbTotal still returns only the pkb_total text, not a
     * computed "210000".
     */
    @SerializedName("pnbp_denda")
    @Expose
    private String pnbpPenalty;
    @SerializedName("pnbp_pokok")
    @Expose
    private String pnbpPrincipal;
    @SerializedName("pnbp_total")
    @Expose
    private String pnbpTotal;
    /**
     * Overall totals use "total_pokok" and "total_denda", unlike TaxItem's "tot_pokok" and
     * "tot_denda".
     */
    @SerializedName("total_pokok")
    @Expose
    private String totalPrincipal;
    @SerializedName("total_denda")
    @Expose
    private String totalPenalty;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("tgl_bayar")
    @Expose
    private String paymentDate;
    @SerializedName("id_lokasi")
    @Expose
    private String locationId;
    @SerializedName("kp")
    @Expose
    private String kp;
    @SerializedName("nama_bank")
    @Expose
    private String bankName;
    @SerializedName("no_reff")
    @Expose
    private String referenceNumber;
    /**
     * The key is spelled "th_bln_terlambar", and Gson needs exactly that spelling to fill this
     * field.
     */
    @SerializedName("th_bln_terlambar")
    @Expose
    private String lateYearMonth;
    /**
     * Validity comes from "berlaku_etbpkp" here, whereas PaymentInfo and PaymentStatus read
     * "berlaku_sd".
     */
    @SerializedName("berlaku_etbpkp")
    @Expose
    private String validUntil;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * Read from "kodebiling", the key BillingCode uses, not the "kode_billing" used by
     * PaymentInfo, PaymentStatus and TaxNotice.
     */
    @SerializedName("kodebiling")
    @Expose
    private String billingCode;
    @SerializedName("no_polisi")
    @Expose
    private String policeNumber;
    @SerializedName("nama_pemilik")
    @Expose
    private String ownerName;
    @SerializedName("alamat1")
    @Expose
    private String address1;
    @SerializedName("alamat2")
    @Expose
    private String address2;
    @SerializedName("nm_merk_kend")
    @Expose
    private String brand;
    @SerializedName("nm_tipe_kend")
    @Expose
    private String type;
    @SerializedName("nm_jenis_kend")
    @Expose
    private String vehicleKind;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("th_buat")
    @Expose
    private String year;
    @SerializedName("cc")
    @Expose
    private String cylinderCapacity;
    /**
     * The short keys "noka" and "nosin" replace the "NoRangka"/"NoMesin" and
     * "no_rangka"/"no_mesin" spellings of the other vehicle replies.
     */
    @SerializedName("noka")
    @Expose
    private String chassisNumber;
    @SerializedName("nosin")
    @Expose
    private String engineNumber;
    @SerializedName("warnakbm")
    @Expose
    private String colorKb;
    /**
     * "bbm" matches GebyarVehicleInfo's fuel key, while TaxNotice reads "bahan_bakar".
     */
    @SerializedName("bbm")
    @Expose
    private String fuelType;
    @SerializedName("warnatnkb")
    @Expose
    private String plateColor;
    @SerializedName("nobpkb")
    @Expose
    private String bpkbNumber;
    @SerializedName("pkb_pokok")
    @Expose
    private String pkbPrincipal;
    @SerializedName("pkb_denda")
    @Expose
    private String pkbPenalty;
    @SerializedName("pkb_total")
    @Expose
    private String pkbTotal;
    @SerializedName("jr_pokok")
    @Expose
    private String jrPrincipal;
    @SerializedName("jr_denda")
    @Expose
    private String jrPenalty;
    @SerializedName("jr_total")
    @Expose
    private String jrTotal;

    public String getPnbpPenalty() {
        return pnbpPenalty;
    }

    public String getPnbpPrincipal() {
        return pnbpPrincipal;
    }

    public String getPnbpTotal() {
        return pnbpTotal;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getLateYearMonth() {
        return lateYearMonth;
    }

    public String getYear() {
        return year;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalPenalty() {
        return totalPenalty;
    }

    public String getTotalPrincipal() {
        return totalPrincipal;
    }

    public String getColorKb() {
        return colorKb;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public String getCylinderCapacity() {
        return cylinderCapacity;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getJrPenalty() {
        return jrPenalty;
    }

    public String getJrPrincipal() {
        return jrPrincipal;
    }

    public String getJrTotal() {
        return jrTotal;
    }

    public String getKp() {
        return kp;
    }

    public String getModel() {
        return model;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getVehicleKind() {
        return vehicleKind;
    }

    public String getBrand() {
        return brand;
    }

    public String getType() {
        return type;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getBpkbNumber() {
        return bpkbNumber;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getPkbPenalty() {
        return pkbPenalty;
    }

    public String getPkbPrincipal() {
        return pkbPrincipal;
    }

    /**
     * Like every getter here, this returns raw text, so a caller that sums or compares amounts
     * must parse it and handle null.
     */
    public String getPkbTotal() {
        return pkbTotal;
    }
}
