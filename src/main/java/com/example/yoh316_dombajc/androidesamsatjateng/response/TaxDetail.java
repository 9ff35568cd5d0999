/*
 * Holds one item of a tax breakdown, as listed in TaxPaymentDetail.items. It has the period start
 * and end dates as Strings and the amounts as Integers. Each formatted getter turns one amount
 * into display text using the "Rp. %,d" pattern, and the two date getters return their text
 * unchanged.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxDetail {
    @SerializedName("tgl_masa_pajak")
    @Expose
    private String taxPeriodStart;
    @SerializedName("tgl_akhir_masa_pajak")
    @Expose
    private String taxPeriodEnd;
    /**
     * The amounts are Integer, so a key that is absent stays null instead of 0.
     */
    @SerializedName("tetap_pkb_pokok")
    @Expose
    private Integer pkbPrincipal;
    @SerializedName("tetap_pkb_denda")
    @Expose
    private Integer pkbPenalty;
    @SerializedName("tetap_jr_pokok")
    @Expose
    private Integer jrPrincipal;
    @SerializedName("tetap_jr_denda")
    @Expose
    private Integer jrPenalty;
    @SerializedName("penghapusan_pkb_denda")
    @Expose
    private Integer pkbPenaltyWaiver;
    @SerializedName("penghapusan_jr_denda")
    @Expose
    private Integer jrPenaltyWaiver;
    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * %,d adds grouping separators from the default locale. For example, 1500000 prints as "Rp.
     * 1,500,000" in an English locale and as "Rp. 1.500.000" in an Indonesian one. A null amount
     * gives "Rp. null", because the formatter prints null for a missing argument.
     */
    public String getFormattedJrPenaltyWaiver(){
        return String.format("Rp. %,d",jrPenaltyWaiver);
    }
    public String getFormattedPkbPenaltyWaiver(){
        return String.format("Rp. %,d",pkbPenaltyWaiver);
    }
    public String getFormattedJrPenalty(){
        return String.format("Rp. %,d",jrPenalty);
    }
    public String getFormattedJrPrincipal(){
        return String.format("Rp. %,d",jrPrincipal);
    }
    public String getFormattedPkbPenalty(){
        return String.format("Rp. %,d",pkbPenalty);
    }
    public String getFormattedPkbPrincipal(){
        return String.format("Rp. %,d",pkbPrincipal);
    }
    /**
     * Returned as raw text, and the class does not parse either period date.
     */
    public String getTaxPeriodEnd() {
        return taxPeriodEnd;
    }

    public String getTaxPeriodStart() {
        return taxPeriodStart;
    }

    /**
     * Formats the total as it was sent. It is not computed from the other amounts, so it can
     * differ from their sum.
     */
    public String getFormattedTotal(){
        return String.format("Rp. %,d",total);
    }
}
