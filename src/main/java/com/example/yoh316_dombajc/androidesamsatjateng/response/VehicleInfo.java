/*
 * Holds the result of a vehicle lookup. It covers status and message, plate and owner, two address
 * lines, and brand, kind, type, cylinder and colour. It also covers the manufacture year, chassis
 * and engine numbers, a kp value and an API id. Every field is a String passed through unchanged,
 * and every field has a getter. A key missing from the reply leaves its field null.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleInfo {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * Uses the same keys as PaymentReceipt for plate, owner, brand, type and colour, so the two
     * can be filled from replies with matching names.
     */
    @SerializedName("no_polisi")
    @Expose
    private String plateNumber;
    @SerializedName("nama_pemilik")
    @Expose
    private String ownerName;
    /**
     * The address comes in two separate lines, and nothing here joins them.
     */
    @SerializedName("alamat1")
    @Expose
    private String address1;
    @SerializedName("alamat2")
    @Expose
    private String address2;
    @SerializedName("nm_merk")
    @Expose
    private String brand;
    @SerializedName("nm_jenis")
    @Expose
    private String vehicleKind;
    @SerializedName("nm_tipe")
    @Expose
    private String typeName;
    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    @SerializedName("cylinder")
    @Expose
    private String cylinder;
    @SerializedName("warna_kbm")
    @Expose
    private String colorName;
    /**
     * A String, not a number, so comparing years needs parsing first.
     */
    @SerializedName("th_buat")
    @Expose
    private String manufactureYear;
    @SerializedName("no_rangka")
    @Expose
    private String chassisNumber;
    @SerializedName("no_mesin")
    @Expose
    private String engineNumber;
    /**
     * Stored and returned as received, with no meaning applied here.
     */
    @SerializedName("kp")
    @Expose
    private String kpCode;
    /**
     * Read from the same id_api key as ApiIdResponse.apiId. The getter here is named getApiId,
     * while that class uses getIdApi.
     */
    @SerializedName("id_api")
    @Expose
    private String apiId;

    /**
     * The getters come in no fixed order and only return their fields. Each returns null if its
     * key was missing.
     */
    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCylinder() {
        return cylinder;
    }

    public String getApiId() {
        return apiId;
    }
    public String getKpCode() {
        return kpCode;
    }
    public String getMsg() {
        return msg;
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
    public String getTypeName() {
        return typeName;
    }
    public String getEngineNumber() {
        return engineNumber;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public String getChassisNumber() {
        return chassisNumber;
    }
    public String getStatus() {
        return status;
    }
    public String getManufactureYear() {
        return manufactureYear;
    }
    /**
     * Returns the colour as sent in the warna_kbm entry.
     */
    public String getColorName() { return colorName; }
}
