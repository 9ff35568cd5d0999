/*
 * Holds the full tax payment detail for one vehicle. It covers bank codes, status and message,
 * vehicle and owner data, and the validity date and time. It also covers payment type and method,
 * the billing code and logo, the amounts and their waivers, an exemption flag, and a list of
 * TaxDetail items. Money values that may need display formatting are Integers with getFormatted...
 * methods using "Rp. %,d", while identifiers and descriptions stay as Strings. The items list
 * gives the breakdown as separate TaxDetail objects, each with its own formatting.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaxPaymentDetail {
    @SerializedName("kodebank")
    @Expose
    private String bankCode;
    @SerializedName("kodesubbank")
    @Expose
    private String subBankCode;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Type")
    @Expose
    private String type;
    @SerializedName("Alamat")
    @Expose
    private String address;
    @SerializedName("Angka")
    @Expose
    private String numberCode;
    @SerializedName("CC")
    @Expose
    private String cc;
    @SerializedName("Model")
    @Expose
    private String model;
    @SerializedName("KodeWilayah")
    @Expose
    private String regionCode;
    /**
     * Amounts here are Integer, while VehicleReceipt reads the same keys, such as DendaPKB and
     * PokokPKB, as Strings. A reply that sends non-numeric text for these keys parses there but
     * fails here.
     */
    @SerializedName("DendaPKB")
    @Expose
    private Integer pkbPenalty;
    @SerializedName("Merk")
    @Expose
    private String brandName;
    @SerializedName("DendaSWDKLLJ")
    @Expose
    private Integer swdklljPenalty;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * Stored as text exactly as sent. Nothing here turns it into a number or a duration.
     */
    @SerializedName("lama_tunggakan")
    @Expose
    private String arrearsDuration;
    @SerializedName("TglBerlaku")
    @Expose
    private String validDate;
    @SerializedName("JamBerlaku")
    @Expose
    private String validTime;
    @SerializedName("JenisBayar")
    @Expose
    private String paymentType;
    /**
     * The two waiver amounts have formatted getters only, and no getter returns the raw Integer.
     */
    @SerializedName("hapus_denda_pkb")
    @Expose
    private Integer pkbPenaltyWaiver;
    @SerializedName("hapus_denda_jr")
    @Expose
    private Integer jrPenaltyWaiver;
    /**
     * Only the formatted form is exposed. It is taken as sent, not added up from the principal,
     * penalty or waiver fields.
     */
    @SerializedName("tot_pembayaran")
    @Expose
    private Integer totalPayment;
    @SerializedName("tot_hapus_pembayaran")
    @Expose
    private Integer totalWaiverPayment;
    /**
     * The only Integer with a plain getter, so callers can compare it by number. It is null when
     * the key is absent.
     */
    @SerializedName("sts_pembebasan")
    @Expose
    private Integer exemptionStatus;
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
    @SerializedName("WarnaKB")
    @Expose
    private String colorKb;
    /**
     * Kept as text even though the other money fields are Integer. getAmount returns it without
     * formatting.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("PokokPKB")
    @Expose
    private Integer pkbPrincipal;
    @SerializedName("PokokSWDKLLJ")
    @Expose
    private Integer swdklljPrincipal;
    @SerializedName("Seri")
    @Expose
    private String serialCode;
    /**
     * The field keeps the key's spelling, and getYear is the getter that returns it.
     */
    @SerializedName("Tahun")
    @Expose
    private String tahun;
    @SerializedName("Cara_pembayaran")
    @Expose
    private String paymentMethod;
    /**
     * Starts as null, so a reply without an items key gives getItems() null and not an empty list.
     */
    @SerializedName("items")
    @Expose
    private List<TaxDetail> items = null;

    public String getSerialCode() {
        return serialCode;
    }

    public String getStatus() {
        return status;
    }

    public Integer getExemptionStatus() {
        return exemptionStatus;
    }

    public String getYear() {
        return tahun;
    }

    public String getValidDate() {
        return validDate;
    }

    /**
     * For example, a totalPayment of 250000 prints as "Rp. 250,000" in an English default locale.
     * If the key is missing it prints "Rp. null".
     */
    public String getFormattedTotalPayment(){
        return String.format("Rp. %,d",totalPayment);
    }
    public String getType() {
        return type;
    }
    public String getColorKb() {
        return colorKb;
    }
    /**
     * Bank and sub-bank codes are returned as text, with no lookup or check.
     */
    public String getBankCode() {return bankCode;}
    public String getSubBankCode() {return subBankCode;}
    public String getAddress() {
        return address;
    }
    /**
     * Returns the Amount text unchanged, unlike the formatted Integer amounts.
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
     * Same pattern as the other formatted getters. The grouping separator follows the default
     * locale, and a null amount gives "Rp. null".
     */
    public String getFormattedPkbPenalty(){
        return String.format("Rp. %,d",pkbPenalty);
    }
    public String getFormattedSwdklljPenalty(){
        return String.format("Rp. %,d",swdklljPenalty);
    }
    public String getMsg() {
        return msg;
    }
    public String getFormattedJrPenaltyWaiver(){
        return String.format("Rp. %,d",jrPenaltyWaiver);
    }
    public String getFormattedPkbPenaltyWaiver(){
        return String.format("Rp. %,d",pkbPenaltyWaiver);
    }
    public String getFormattedTotalWaiverPayment(){
        return String.format("Rp. %,d",totalWaiverPayment);
    }
    /**
     * Can return null, as set up by the field's initializer, so check it before looping.
     */
    public List<TaxDetail> getItems() {
        return items;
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
    public String getArrearsDuration() {
        return arrearsDuration;
    }
    public String getLogo() {
        return logo;
    }
    public String getOwnerName() {
        return ownerName;
    }
    /**
     * The getter name differs from the field name brandName. Both refer to the Merk key.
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
     * Principal amounts have formatted getters only, which matches the penalties and waivers.
     */
    public String getFormattedPkbPrincipal(){
        return String.format("Rp. %,d",pkbPrincipal);
    }
    public String getFormattedSwdklljPrincipal(){
        return String.format("Rp. %,d",swdklljPrincipal);
    }
}
