/*
 * Models a vehicle lookup reply that Gson builds from JSON, with owner, address, make and
 * registration strings alongside a list of nested payment rows. Gson fills the private fields by
 * reflection using the @SerializedName keys, since there are no setters or constructor logic. The
 * getters return those values without copying or conversion. Every field carries @Expose, so a
 * Gson instance set to honor that annotation still reads all of them.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.example.yoh316_dombajc.androidesamsatjateng.model.PaymentInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GebyarVehicleInfo {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("no_polisi")
    @Expose
    private String policeNumber;
    @SerializedName("nm_pemilik")
    @Expose
    private String ownerName;
    @SerializedName("alamat1")
    @Expose
    private String address1;
    @SerializedName("alamat2")
    @Expose
    private String address2;
    @SerializedName("merek")
    @Expose
    private String brand;
    @SerializedName("tipe")
    @Expose
    private String type;
    @SerializedName("jenis_kend")
    @Expose
    private String vehicleKind;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("bbm")
    @Expose
    private String fuelType;
    /**
     * The key is "WarnaKB" in this reply, whereas TaxNotice reads "warna_kbm" and
     * VehicleBillingDetail reads "warnakbm". Gson matches keys exactly, so each class must keep
     * its own spelling.
     */
    @SerializedName("WarnaKB")
    @Expose
    private String colorKb;
    @SerializedName("warna_tnkb")
    @Expose
    private String plateColor;
    /**
     * Year is read from "thn_buat" here, not from the "th_buat" key used by TaxNotice and
     * VehicleBillingDetail, and it stays text.
     */
    @SerializedName("thn_buat")
    @Expose
    private String year;
    @SerializedName("cc")
    @Expose
    private String cylinderCapacity;
    @SerializedName("nobpkb")
    @Expose
    private String bpkbNumber;
    @SerializedName("lokasi_samsat")
    @Expose
    private String samsatLocation;
    /**
     * The capitalized keys "NoRangka" and "NoMesin" must stay as written; a reply that sends
     * "norangka" would leave the field null.
     */
    @SerializedName("NoRangka")
    @Expose
    private String chassisNumber;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("NoMesin")
    @Expose
    private String engineNumber;
    @SerializedName("namaundian")
    @Expose
    private String unitName;
    /**
     * Nested rows are mapped to PaymentInfo element by element. The list is null, not empty, when the
     * key is absent.
     */
    @SerializedName("rows")
    @Expose
    private List<PaymentInfo> rows;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getCylinderCapacity() {
        return cylinderCapacity;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVehicleKind() {
        return vehicleKind;
    }

    public String getSamsatLocation() {
        return samsatLocation;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getMsg() {
        return msg;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getBpkbNumber() {
        return bpkbNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getPoliceNumber() {
        return policeNumber;
    }

    /**
     * Returns the same list object the field holds, so changes made through it show up in this
     * object. The explicit import wins over the same-named class in this package, so the elements
     * are model.PaymentInfo, not response.PaymentInfo.
     */
    public List<PaymentInfo> getRows() {
        return rows;
    }

    public String getStatus() {
        return status;
    }

    public String getYear() {
        return year;
    }

    public String getType() {
        return type;
    }

    public String getColorKb() {
        return colorKb;
    }

    public String getPlateColor() {
        return plateColor;
    }
}
