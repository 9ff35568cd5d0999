/*
 * Models a tax notice reply that Gson decodes into flat String fields plus a list of per-year
 * TaxItem entries. The fields cover the vehicle and owner, approval slots, signing officials, the
 * officer on duty, and billing codes. Values are copied by exact key and never parsed, so dates,
 * years and amounts stay as the server's text, and any key the reply omits gives null. Gson
 * matches by key, not by position, so the order of fields in the class or in the JSON has no
 * effect.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxNotice {
    @SerializedName("no_vakuasi")
    @Expose
    private String transactionNumber;
    @SerializedName("tgl_penetapan")
    @Expose
    private String stipulationDate;
    @SerializedName("tgl_bayar")
    @Expose
    private String paymentDate;
    /**
     * The QR payload is kept exactly as the server sends it; nothing in this class decrypts or
     * decodes it.
     */
    @SerializedName("encqrcode")
    @Expose
    private String encryptedQrCode;
    @SerializedName("nm_korektor")
    @Expose
    private String correctorName;
    /**
     * There are four approval slots, each a name key "sah_N" paired with a year key "th_sah_N".
     * For example, "th_sah_2" feeds getApprover2Year, so keep each pair numbered alike when adding
     * one.
     */
    @SerializedName("sah_1")
    @Expose
    private String approver1;
    @SerializedName("th_sah_1")
    @Expose
    private String approver1Year;
    @SerializedName("sah_2")
    @Expose
    private String approver2;
    @SerializedName("th_sah_2")
    @Expose
    private String approver2Year;
    @SerializedName("sah_3")
    @Expose
    private String approver3;
    @SerializedName("th_sah_3")
    @Expose
    private String approver3Year;
    @SerializedName("sah_4")
    @Expose
    private String approver4;
    @SerializedName("th_sah_4")
    @Expose
    private String approver4Year;
    /**
     * Official blocks use three-digit key suffixes: keys ending "_001" fill the fields ending in
     * 1, and keys ending "_002" fill those ending in 2.
     */
    @SerializedName("nama_pejabat_001")
    @Expose
    private String officialName1;
    @SerializedName("pangkat_pejabat_001")
    @Expose
    private String officialRank1;
    @SerializedName("identitas_pejabat_001")
    @Expose
    private String officialId1;
    @SerializedName("baris_1_001")
    @Expose
    private String officialLine1a;
    @SerializedName("baris_2_001")
    @Expose
    private String officialLine1b;
    @SerializedName("nama_pejabat_002")
    @Expose
    private String officialName2;
    @SerializedName("pangkat_pejabat_002")
    @Expose
    private String officialRank2;
    @SerializedName("identitas_pejabat_002")
    @Expose
    private String officialId2;
    @SerializedName("baris_1_002")
    @Expose
    private String officialLine2a;
    @SerializedName("baris_2_002")
    @Expose
    private String officialLine2b;
    /**
     * The third official has name, identity and two line keys but no "pangkat_pejabat_003"
     * mapping, so no rank is read for it.
     */
    @SerializedName("nama_pejabat_003")
    @Expose
    private String officialName3;
    @SerializedName("identitas_pejabat_003")
    @Expose
    private String officialId3;
    /**
     * Status and Msg sit among the official fields here but are decoded like any other key.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("baris_1_003")
    @Expose
    private String officialLine3a;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("baris_2_003")
    @Expose
    private String officialLine3b;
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
    /**
     * Vehicle keys here carry an "nm_" prefix ("nm_merk", "nm_jenis", "nm_tipe"), unlike
     * GebyarVehicleInfo's "merek", "jenis_kend" and "tipe". The two classes therefore cannot share
     * one key set.
     */
    @SerializedName("nm_merk")
    @Expose
    private String brand;
    @SerializedName("nm_jenis")
    @Expose
    private String vehicleKind;
    @SerializedName("nm_tipe")
    @Expose
    private String type;
    /**
     * This field is named cylinder and read from "cylinder", whereas the other replies use "cc"
     * for cylinderCapacity.
     */
    @SerializedName("cylinder")
    @Expose
    private String cylinder;
    @SerializedName("warna_kbm")
    @Expose
    private String colorKb;
    @SerializedName("warna_tnkb")
    @Expose
    private String plateColor;
    @SerializedName("th_buat")
    @Expose
    private String year;
    @SerializedName("no_rangka")
    @Expose
    private String chassisNumber;
    @SerializedName("no_mesin")
    @Expose
    private String engineNumber;
    /**
     * "id_lokasi" is the same key VehicleBillingDetail maps to its locationId.
     */
    @SerializedName("id_lokasi")
    @Expose
    private String locationId;
    @SerializedName("no_bpkb")
    @Expose
    private String bpkbNumber;
    @SerializedName("bahan_bakar")
    @Expose
    private String fuelType;
    @SerializedName("tgl_jatuh_tempo")
    @Expose
    private String dueDate;
    /**
     * The plain and encrypted billing codes arrive as two separate keys. The encrypted one is only
     * held here, never derived from the plain one.
     */
    @SerializedName("kode_billing")
    @Expose
    private String billingCode;
    @SerializedName("enckodebilling")
    @Expose
    private String encryptedBillingCode;
    @SerializedName("kp")
    @Expose
    private String kp;
    @SerializedName("sah_pada")
    @Expose
    private String approvedAt;
    @SerializedName("nm_petugas")
    @Expose
    private String officerName;
    @SerializedName("nrp_petugas")
    @Expose
    private String officerNumber;
    @SerializedName("unit_petugas")
    @Expose
    private String officerUnit;
    /**
     * The field starts as null, which is what Gson would leave anyway. If "items_e_skpd" is
     * missing the getter returns null, while a JSON [] gives an empty list, so callers must handle
     * both.
     */
    @SerializedName("items_e_skpd")
    @Expose
    private List<TaxItem> items = null;


    public String getBrand() {
        return brand;
    }

    public String getOfficerName() {
        return officerName;
    }

    public String getType() {
        return type;
    }

    public String getBpkbNumber() {
        return bpkbNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getOfficerNumber() {
        return officerNumber;
    }

    public String getOfficialRank1() {
        return officialRank1;
    }

    public String getOfficialRank2() {
        return officialRank2;
    }

    public String getApprover1() {
        return approver1;
    }

    public String getApprover2() {
        return approver2;
    }

    public String getApprover3() {
        return approver3;
    }

    public String getApprover4() {
        return approver4;
    }

    public String getApprovedAt() {
        return approvedAt;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getStipulationDate() {
        return stipulationDate;
    }

    public String getYear() {
        return year;
    }

    public String getApprover1Year() {
        return approver1Year;
    }

    public String getApprover2Year() {
        return approver2Year;
    }

    public String getApprover3Year() {
        return approver3Year;
    }

    public String getApprover4Year() {
        return approver4Year;
    }

    public String getOfficerUnit() {
        return officerUnit;
    }

    public String getAddress1() {
        return address1;
    }

    public String getColorKb() {
        return colorKb;
    }

    public String getAddress2() {
        return address2;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getOfficialLine1a() {
        return officialLine1a;
    }

    public String getOfficialLine2a() {
        return officialLine2a;
    }

    public String getOfficialLine3a() {
        return officialLine3a;
    }

    public String getOfficialLine1b() {
        return officialLine1b;
    }

    public String getOfficialLine2b() {
        return officialLine2b;
    }

    public String getOfficialLine3b() {
        return officialLine3b;
    }

    public String getCylinder() {
        return cylinder;
    }

    public String getEncryptedBillingCode() {
        return encryptedBillingCode;
    }

    public String getEncryptedQrCode() {
        return encryptedQrCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getOfficialId1() {
        return officialId1;
    }

    public String getOfficialId2() {
        return officialId2;
    }

    public String getOfficialId3() {
        return officialId3;
    }

    public List<TaxItem> getItems() {
        return items;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getKp() {
        return kp;
    }

    public String getMsg() {
        return msg;
    }

    public String getOfficialName1() {
        return officialName1;
    }

    public String getOfficialName2() {
        return officialName2;
    }

    public String getOfficialName3() {
        return officialName3;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getVehicleKind() {
        return vehicleKind;
    }

    /**
     * Represents one entry of the items array, with the same all-String, key-matched fields as the
     * outer notice.
     */
    public class TaxItem {
        @SerializedName("th_pajak")
        @Expose
        private String taxYear;
        /**
         * Paid amounts are split by PKB and JR into principal and penalty, with totals in separate
         * keys, and this class adds none of them. For a row with tot_pokok "100000" and tot_denda
         * "5000", getTotal returns whatever "total" says, not a computed 105000.
         */
        @SerializedName("bayar_pkb_pokok")
        @Expose
        private String pkbPrincipalPaid;
        @SerializedName("bayar_pkb_denda")
        @Expose
        private String pkbPenaltyPaid;
        @SerializedName("bayar_jr_pokok")
        @Expose
        private String jrPrincipalPaid;
        @SerializedName("bayar_jr_denda")
        @Expose
        private String jrPenaltyPaid;
        /**
         * The end-of-period date stays unparsed text, so comparing dates needs parsing by the
         * caller.
         */
        @SerializedName("tgl_akhir_masa_pajak")
        @Expose
        private String taxExpiryDate;
        @SerializedName("tot_pkb")
        @Expose
        private String totalPkb;
        @SerializedName("tot_swdkllj")
        @Expose
        private String totalSwdkllj;
        @SerializedName("tot_pokok")
        @Expose
        private String totalPrincipal;
        @SerializedName("tot_denda")
        @Expose
        private String totalPenalty;
        @SerializedName("total")
        @Expose
        private String total;

        public String getJrPenaltyPaid() {
            return jrPenaltyPaid;
        }

        public String getJrPrincipalPaid() {
            return jrPrincipalPaid;
        }

        public String getPkbPenaltyPaid() {
            return pkbPenaltyPaid;
        }

        public String getPkbPrincipalPaid() {
            return pkbPrincipalPaid;
        }

        public String getTaxExpiryDate() {
            return taxExpiryDate;
        }

        public String getTaxYear() {
            return taxYear;
        }

        public String getTotalPenalty() {
            return totalPenalty;
        }

        public String getTotalPkb() {
            return totalPkb;
        }

        public String getTotalPrincipal() {
            return totalPrincipal;
        }

        public String getTotalSwdkllj() {
            return totalSwdkllj;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * Although defined after the inner class, this getter reads an outer TaxNotice field like the
     * getters above.
     */
    public String getCorrectorName() {
        return correctorName;
    }

    /**
     * paymentDate comes from "tgl_bayar", the same key VehicleBillingDetail maps to its
     * paymentDate.
     */
    public String getPaymentDate() {
        return paymentDate;
    }
}
