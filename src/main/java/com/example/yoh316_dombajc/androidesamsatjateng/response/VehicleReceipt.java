/*
 * Holds a vehicle payment receipt. It uses many of the same JSON keys as TaxPaymentDetail, but
 * reads every value, amounts included, as a String. It covers vehicle and owner data, and the
 * validity date and time. It also covers payment type, method and date, the billing code and logo,
 * and the principal, penalty and validation amounts. One getter converts a value instead of
 * passing it through. getPaymentStatusValue parses the payment status code into an Integer, while
 * all other getters return their Strings unchanged.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleReceipt {
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("WarnaKB")
    @Expose
    private String colorKb;
    @SerializedName("Alamat")
    @Expose
    private String address;
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("Angka")
    @Expose
    private String numberCode;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("CC")
    @Expose
    private String cc;
    @SerializedName("KodeWilayah")
    @Expose
    private String regionCode;
    /**
     * Penalty and principal amounts are text here, so they come back unformatted. This differs
     * from TaxPaymentDetail, which reads the same keys as Integers and adds the "Rp." prefix.
     */
    @SerializedName("DendaPKB")
    @Expose
    private String pkbPenalty;
    @SerializedName("Merk")
    @Expose
    private String brandName;
    @SerializedName("DendaSWDKLLJ")
    @Expose
    private String swdklljPenalty;
    @SerializedName("TglBerlaku")
    @Expose
    private String validDate;
    @SerializedName("Msg")
    @Expose
    private String msg;
    @SerializedName("JamBerlaku")
    @Expose
    private String validTime;
    @SerializedName("JenisBayar")
    @Expose
    private String paymentType;
    @SerializedName("KodeBilling")
    @Expose
    private String billingCode;
    @SerializedName("Logo")
    @Expose
    private String logo;
    @SerializedName("MILIKKE")
    @Expose
    private String ownerName;
    @SerializedName("Nama")
    @Expose
    private String name;
    @SerializedName("NoMesin")
    @Expose
    private String engineNumber;
    @SerializedName("NoRangka")
    @Expose
    private String chassisNumber;
    /**
     * Has no counterpart in TaxPaymentDetail. Like the other amounts it stays a raw String.
     */
    @SerializedName("PNBPPENGESAHAN")
    @Expose
    private String validationAmount;
    @SerializedName("PokokPKB")
    @Expose
    private String pkbPrincipal;
    @SerializedName("PokokSWDKLLJ")
    @Expose
    private String swdklljPrincipal;
    @SerializedName("Seri")
    @Expose
    private String serialCode;
    /**
     * Kept as text and exposed only through getPaymentStatusValue, which parses it.
     */
    @SerializedName("Stsbayar")
    @Expose
    private String paymentStatusCode;
    /**
     * The field keeps the key's spelling, and getYear returns it.
     */
    @SerializedName("Tahun")
    @Expose
    private String tahun;
    @SerializedName("Cara_pembayaran")
    @Expose
    private String paymentMethod;
    /**
     * Kept as sent from the Tglbayar key, and not parsed as a date.
     */
    @SerializedName("Tglbayar")
    @Expose
    private String paymentDate;


    public String getValidDate() {
        return validDate;
    }
    public String getPaymentDate() {
        return paymentDate;
    }
    public String getType() {
        return type;
    }
    public String getColorKb() {
        return colorKb;
    }
    public String getAddress() {
        return address;
    }
    /**
     * Returns the raw Amount text, with no formatting.
     */
    public String getAmount() { return amount; }
    public String getNumberCode() {
        return numberCode;
    }
    public String getCc() {
        return cc;
    }
    public String getPaymentMethod() {
        return paymentMethod;
    }
    /**
     * Returns the text as received. Formatting, if needed, is up to the caller.
     */
    public String getPkbPenalty() {
        return pkbPenalty;
    }
    public String getSwdklljPenalty() {
        return swdklljPenalty;
    }
    public String getMsg() {
        return msg;
    }
    public String getValidTime() {
        return validTime;
    }
    public String getPaymentType() {
        return paymentType;
    }
    public String getBillingCode() {
        return billingCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getLogo() {
        return logo;
    }
    public String getOwnerName() {
        return ownerName;
    }
    /**
     * The getter name differs from the field brandName. Both refer to the Merk key.
     */
    public String getBrand() {
        return brandName;
    }
    public String getModel() {
        return model;
    }
    public String getName() {
        return name;
    }
    public String getEngineNumber() {
        return engineNumber;
    }
    public String getChassisNumber() {
        return chassisNumber;
    }
    /**
     * Raw String from PNBPPENGESAHAN, and not formatted.
     */
    public String getValidationAmount() {
        return validationAmount;
    }
    public String getPkbPrincipal() {
        return pkbPrincipal;
    }
    public String getSwdklljPrincipal() {
        return swdklljPrincipal;
    }
    public String getSerialCode() {
        return serialCode;
    }
    public String getStatus() {return status;}
    /**
     * Integer.parseInt accepts only an optional sign and decimal digits. For example, "1" gives 1.
     * A null, empty or non-numeric code throws NumberFormatException, and surrounding spaces also
     * make it fail.
     */
    public Integer getPaymentStatusValue(){return Integer.parseInt(paymentStatusCode);}
    public String getYear() {
        return tahun;
    }
}
