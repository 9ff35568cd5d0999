/*
 * Holds one flat JSON record as plain fields and fills them from a JSON object. Each field is
 * mapped to its JSON key twice: once by Gson's @SerializedName for reflective use, and again by
 * hand in the JSONObject constructor. A key renamed in one place must therefore be renamed in the
 * other. The constructor first strips null-valued keys, then copies each known key, using "" for
 * missing strings and 0 for the two Integer fields. Getters only return stored values: amounts,
 * dates and counts stay as the text received, and nothing is summed, parsed or checked here.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultApiInfoKbm {

    /**
     * Status and Msg arrive in the same flat object as the data fields. Like every String field
     * here, they become "" when the key is missing or holds JSON null.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Msg")
    @Expose
    private String msg;
    /**
     * From kd_wilayah down to tgl_jatuh_tempo, each key is a single value with no year suffix and
     * is copied as text.
     */
    @SerializedName("kd_wilayah")
    @Expose
    private String regionCode;
    @SerializedName("kode_angka")
    @Expose
    private String angkaCode;
    @SerializedName("kd_seri")
    @Expose
    private String seriesCode;
    @SerializedName("bbm")
    @Expose
    private String fuelType;
    @SerializedName("cylinder")
    @Expose
    private String cylinder;
    @SerializedName("info_nik")
    @Expose
    private String nikInfo;
    @SerializedName("jml_sumbu")
    @Expose
    private String axleCount;
    @SerializedName("ket_blokir")
    @Expose
    private String blockNote;
    @SerializedName("lokasi_samsat")
    @Expose
    private String samsatLocation;
    @SerializedName("merek")
    @Expose
    private String brand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("sts_blokir")
    @Expose
    private String blockStatus;
    @SerializedName("telp_samsat")
    @Expose
    private String samsatPhone;
    @SerializedName("tgl_blokir")
    @Expose
    private String blockDate;
    @SerializedName("tgl_stnk")
    @Expose
    private String stnkDate;
    @SerializedName("thn_buat")
    @Expose
    private String buildYear;
    @SerializedName("tipe")
    @Expose
    private String type;
    @SerializedName("warna_tnkb")
    @Expose
    private String plateColor;
    /**
     * WarnaKB is mixed case, like Status and Msg. JSON keys are case sensitive, so a key spelled
     * "warnakb" would not match and colorKb would stay "".
     */
    @SerializedName("WarnaKB")
    @Expose
    private String colorKb;
    @SerializedName("tgl_jatuh_tempo")
    @Expose
    private String dueDate;
    /**
     * Keys ending in _thn_jln form the current-year group. The pokok_ keys feed the Principal/Base
     * fields and the denda_ keys feed the Penalty fields, for both pkb and jr.
     */
    @SerializedName("pokok_pkb_thn_jln")
    @Expose
    private String pkbBasePrincipalCurrent;
    @SerializedName("denda_pkb_thn_jln")
    @Expose
    private String pkbPenaltyCurrent;
    @SerializedName("pokok_jr_thn_jln")
    @Expose
    private String jrBaseCurrent;
    @SerializedName("denda_jr_thn_jln")
    @Expose
    private String jrPenaltyCurrent;
    /**
     * The same four keys repeat with suffixes _thn_lalu_1 through _thn_lalu_5, giving five
     * past-year blocks. The field's number always equals the key's suffix; for example,
     * pokok_jr_thn_lalu_3 fills jrPrincipalYear3.
     */
    @SerializedName("pokok_pkb_thn_lalu_1")
    @Expose
    private String pkbPrincipalYear1;
    @SerializedName("denda_pkb_thn_lalu_1")
    @Expose
    private String pkbPenaltyYear1;
    @SerializedName("pokok_jr_thn_lalu_1")
    @Expose
    private String jrPrincipalYear1;
    @SerializedName("denda_jr_thn_lalu_1")
    @Expose
    private String jrPenaltyYear1;
    @SerializedName("pokok_pkb_thn_lalu_2")
    @Expose
    private String pkbPrincipalYear2;
    @SerializedName("denda_pkb_thn_lalu_2")
    @Expose
    private String pkbPenaltyYear2;
    @SerializedName("pokok_jr_thn_lalu_2")
    @Expose
    private String jrPrincipalYear2;
    @SerializedName("denda_jr_thn_lalu_2")
    @Expose
    private String jrPenaltyYear2;
    @SerializedName("pokok_pkb_thn_lalu_3")
    @Expose
    private String pkbPrincipalYear3;
    @SerializedName("denda_pkb_thn_lalu_3")
    @Expose
    private String pkbPenaltyYear3;
    @SerializedName("pokok_jr_thn_lalu_3")
    @Expose
    private String jrPrincipalYear3;
    @SerializedName("denda_jr_thn_lalu_3")
    @Expose
    private String jrPenaltyYear3;
    @SerializedName("pokok_pkb_thn_lalu_4")
    @Expose
    private String pkbPrincipalYear4;
    @SerializedName("denda_pkb_thn_lalu_4")
    @Expose
    private String pkbPenaltyYear4;
    @SerializedName("pokok_jr_thn_lalu_4")
    @Expose
    private String jrPrincipalYear4;
    @SerializedName("denda_jr_thn_lalu_4")
    @Expose
    private String jrPenaltyYear4;
    @SerializedName("pokok_pkb_thn_lalu_5")
    @Expose
    private String pkbPrincipalYear5;
    @SerializedName("denda_pkb_thn_lalu_5")
    @Expose
    private String pkbPenaltyYear5;
    @SerializedName("pokok_jr_thn_lalu_5")
    @Expose
    private String jrPrincipalYear5;
    @SerializedName("denda_jr_thn_lalu_5")
    @Expose
    private String jrPenaltyYear5;

    /**
     * Totals are stored as received. Nothing here recomputes them from the per-year fields, so
     * they can differ from the sum of those fields whenever the source data differs.
     */
    @SerializedName("total_pkb_pokok")
    @Expose
    private String pkbPrincipalTotal;
    @SerializedName("total_pkb_denda")
    @Expose
    private String pkbPenaltyTotal;
    @SerializedName("jumlah_pkb")
    @Expose
    private String pkbSum;
    @SerializedName("total_jr_pokok")
    @Expose
    private String jrPrincipalTotal;
    @SerializedName("total_jr_denda")
    @Expose
    private String jrPenaltyTotal;
    @SerializedName("jumlah_jr")
    @Expose
    private String jrSum;

    /**
     * This overall total is a separate key from the per-year total_thn_* keys further down and is
     * not derived from them.
     */
    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("bbn2_pokok")
    @Expose
    private String bbn2Principal;

    /**
     * Each past year also has five detail keys with the same _thn_lalu_N suffix, and N again
     * matches the number in the field name.
     */
    @SerializedName("masa_akhir_berlaku_pajak_thn_lalu_1")
    @Expose
    private String taxEndYear1;
    @SerializedName("jatuh_tempo_pembayaran_thn_lalu_1")
    @Expose
    private String dueDateYear1;
    @SerializedName("lama_tunggakan_thn_lalu_1")
    @Expose
    private String arrearsYear1;
    @SerializedName("pnbp_thn_lalu_1")
    @Expose
    private String pnbpYear1;
    @SerializedName("total_thn_lalu_1")
    @Expose
    private String totalYear1;

    @SerializedName("masa_akhir_berlaku_pajak_thn_lalu_2")
    @Expose
    private String taxEndYear2;
    @SerializedName("jatuh_tempo_pembayaran_thn_lalu_2")
    @Expose
    private String dueDateYear2;
    @SerializedName("lama_tunggakan_thn_lalu_2")
    @Expose
    private String arrearsYear2;
    @SerializedName("pnbp_thn_lalu_2")
    @Expose
    private String pnbpYear2;
    @SerializedName("total_thn_lalu_2")
    @Expose
    private String totalYear2;

    @SerializedName("masa_akhir_berlaku_pajak_thn_lalu_3")
    @Expose
    private String taxEndYear3;
    @SerializedName("jatuh_tempo_pembayaran_thn_lalu_3")
    @Expose
    private String dueDateYear3;
    @SerializedName("lama_tunggakan_thn_lalu_3")
    @Expose
    private String arrearsYear3;
    @SerializedName("pnbp_thn_lalu_3")
    @Expose
    private String pnbpYear3;
    @SerializedName("total_thn_lalu_3")
    @Expose
    private String totalYear3;

    @SerializedName("masa_akhir_berlaku_pajak_thn_lalu_4")
    @Expose
    private String taxEndYear4;
    @SerializedName("jatuh_tempo_pembayaran_thn_lalu_4")
    @Expose
    private String dueDateYear4;
    @SerializedName("lama_tunggakan_thn_lalu_4")
    @Expose
    private String arrearsYear4;
    @SerializedName("pnbp_thn_lalu_4")
    @Expose
    private String pnbpYear4;
    @SerializedName("total_thn_lalu_4")
    @Expose
    private String totalYear4;

    @SerializedName("masa_akhir_berlaku_pajak_thn_lalu_5")
    @Expose
    private String taxEndYear5;
    @SerializedName("jatuh_tempo_pembayaran_thn_lalu_5")
    @Expose
    private String dueDateYear5;
    @SerializedName("lama_tunggakan_thn_lalu_5")
    @Expose
    private String arrearsYear5;
    @SerializedName("pnbp_thn_lalu_5")
    @Expose
    private String pnbpYear5;
    @SerializedName("total_thn_lalu_5")
    @Expose
    private String totalYear5;

    /**
     * The current-year detail block uses the _thn_jln suffix, like the current pokok/denda fields
     * above.
     */
    @SerializedName("masa_akhir_berlaku_pajak_thn_jln")
    @Expose
    private String taxEndCurrent;
    @SerializedName("jatuh_tempo_pembayaran_thn_jln")
    @Expose
    private String dueDateCurrent;
    @SerializedName("lama_tunggakan_thn_jln")
    @Expose
    private String arrearsCurrent;
    @SerializedName("pnbp_thn_jln")
    @Expose
    private String pnbpCurrent;
    @SerializedName("total_thn_jln")
    @Expose
    private String totalCurrent;

    /**
     * pnbp without a suffix is a different key from the pnbp_thn_* keys and is stored on its own.
     */
    @SerializedName("pnbp")
    @Expose
    private String pnbp;

    @SerializedName("kp")
    @Expose
    private String kp;
    /**
     * lama_tunggakan without a suffix is stored separately from arrearsCurrent and arrearsYear1 to
     * arrearsYear5. A caller must pick the field it needs.
     */
    @SerializedName("lama_tunggakan")
    @Expose
    private String arrears;
    @SerializedName("tgl_pengenaan")
    @Expose
    private String impositionDate;

    /**
     * These are the only non-String fields. Because they are boxed Integers, they stay null rather
     * than 0 if the constructor stops before reaching them.
     */
    @SerializedName("thn2")
    @Expose
    private Integer taxYear;
    @SerializedName("sts_pajak")
    @Expose
    private Integer taxStatus;

    /**
     * Reads jo key by key in a fixed order. As a side effect, the caller's jo loses its
     * null-valued keys, so code that reuses the same object afterwards sees fewer keys. Any
     * JSONException is caught and logged, and the object is still returned. Every field after the
     * failing read keeps its default of null.
     */
    public ResultApiInfoKbm(JSONObject jo) {
        try {
            // has() only checks that the key is present, not that it holds a value. A key holding
            // JSON null would pass it and getString would return the text "null", so such keys are
            // dropped from jo first and read as absent.
            for (Iterator<String> keys = jo.keys(); keys.hasNext(); ) {
                // isNull is also true for an absent key, but each key visited here is present, so
                // only keys holding JSON null match. The removal goes through the iterator itself;
                // calling jo.remove inside this loop would change the map under a live iterator.
                if (jo.isNull(keys.next())) {
                    keys.remove();
                }
            }
            // Every String field follows this pattern: has() first, then getString(). Android's
            // getString turns any non-null value into text, so a JSON number 150000 is stored as
            // "150000" and true as "true". With null keys already gone, these reads do not throw.
            this.status = jo.has("Status") ? jo.getString("Status") : "";
            this.msg = jo.has("Msg") ? jo.getString("Msg") : "";
            this.regionCode = jo.has("kd_wilayah") ? jo.getString("kd_wilayah") : "";
            this.angkaCode = jo.has("kode_angka") ? jo.getString("kode_angka") : "";
            this.seriesCode = jo.has("kd_seri") ? jo.getString("kd_seri") : "";
            this.fuelType = jo.has("bbm") ? jo.getString("bbm") : "";
            this.cylinder = jo.has("cylinder") ? jo.getString("cylinder") : "";
            this.nikInfo = jo.has("info_nik") ? jo.getString("info_nik") : "";
            this.axleCount = jo.has("jml_sumbu") ? jo.getString("jml_sumbu") : "";
            this.blockNote = jo.has("ket_blokir") ? jo.getString("ket_blokir") : "";
            this.samsatLocation = jo.has("lokasi_samsat") ? jo.getString("lokasi_samsat") : "";
            this.brand = jo.has("merek") ? jo.getString("merek") : "";
            this.model = jo.has("model") ? jo.getString("model") : "";
            this.blockStatus = jo.has("sts_blokir") ? jo.getString("sts_blokir") : "";
            this.samsatPhone = jo.has("telp_samsat") ? jo.getString("telp_samsat") : "";
            this.blockDate = jo.has("tgl_blokir") ? jo.getString("tgl_blokir") : "";
            this.stnkDate = jo.has("tgl_stnk") ? jo.getString("tgl_stnk") : "";
            this.buildYear = jo.has("thn_buat") ? jo.getString("thn_buat") : "";
            this.type = jo.has("tipe") ? jo.getString("tipe") : "";
            this.plateColor = jo.has("warna_tnkb") ? jo.getString("warna_tnkb") : "";
            this.colorKb = jo.has("WarnaKB") ? jo.getString("WarnaKB") : "";
            this.dueDate = jo.has("tgl_jatuh_tempo") ? jo.getString("tgl_jatuh_tempo") : "";
            // Assignment order follows the key groups, not the order of the field declarations.
            // The two getInt reads come last, so a failure there leaves all String fields already
            // set.
            this.pkbBasePrincipalCurrent = jo.has("pokok_pkb_thn_jln") ? jo.getString("pokok_pkb_thn_jln") : "";
            this.pkbPenaltyCurrent = jo.has("denda_pkb_thn_jln") ? jo.getString("denda_pkb_thn_jln") : "";
            this.jrBaseCurrent = jo.has("pokok_jr_thn_jln") ? jo.getString("pokok_jr_thn_jln") : "";
            this.jrPenaltyCurrent = jo.has("denda_jr_thn_jln") ? jo.getString("denda_jr_thn_jln") : "";

            this.pkbPrincipalYear1 = jo.has("pokok_pkb_thn_lalu_1") ? jo.getString("pokok_pkb_thn_lalu_1") : "";
            this.pkbPenaltyYear1 = jo.has("denda_pkb_thn_lalu_1") ? jo.getString("denda_pkb_thn_lalu_1") : "";
            this.jrPrincipalYear1 = jo.has("pokok_jr_thn_lalu_1") ? jo.getString("pokok_jr_thn_lalu_1") : "";
            this.jrPenaltyYear1 = jo.has("denda_jr_thn_lalu_1") ? jo.getString("denda_jr_thn_lalu_1") : "";

            this.pkbPrincipalYear2 = jo.has("pokok_pkb_thn_lalu_2") ? jo.getString("pokok_pkb_thn_lalu_2") : "";
            this.pkbPenaltyYear2 = jo.has("denda_pkb_thn_lalu_2") ? jo.getString("denda_pkb_thn_lalu_2") : "";
            this.jrPrincipalYear2 = jo.has("pokok_jr_thn_lalu_2") ? jo.getString("pokok_jr_thn_lalu_2") : "";
            this.jrPenaltyYear2 = jo.has("denda_jr_thn_lalu_2") ? jo.getString("denda_jr_thn_lalu_2") : "";

            this.pkbPrincipalYear3 = jo.has("pokok_pkb_thn_lalu_3") ? jo.getString("pokok_pkb_thn_lalu_3") : "";
            this.pkbPenaltyYear3 = jo.has("denda_pkb_thn_lalu_3") ? jo.getString("denda_pkb_thn_lalu_3") : "";
            this.jrPrincipalYear3 = jo.has("pokok_jr_thn_lalu_3") ? jo.getString("pokok_jr_thn_lalu_3") : "";
            this.jrPenaltyYear3 = jo.has("denda_jr_thn_lalu_3") ? jo.getString("denda_jr_thn_lalu_3") : "";

            this.pkbPrincipalYear4 = jo.has("pokok_pkb_thn_lalu_4") ? jo.getString("pokok_pkb_thn_lalu_4") : "";
            this.pkbPenaltyYear4 = jo.has("denda_pkb_thn_lalu_4") ? jo.getString("denda_pkb_thn_lalu_4") : "";
            this.jrPrincipalYear4 = jo.has("pokok_jr_thn_lalu_4") ? jo.getString("pokok_jr_thn_lalu_4") : "";
            this.jrPenaltyYear4 = jo.has("denda_jr_thn_lalu_4") ? jo.getString("denda_jr_thn_lalu_4") : "";

            this.pkbPrincipalYear5 = jo.has("pokok_pkb_thn_lalu_5") ? jo.getString("pokok_pkb_thn_lalu_5") : "";
            this.pkbPenaltyYear5 = jo.has("denda_pkb_thn_lalu_5") ? jo.getString("denda_pkb_thn_lalu_5") : "";
            this.jrPrincipalYear5 = jo.has("pokok_jr_thn_lalu_5") ? jo.getString("pokok_jr_thn_lalu_5") : "";
            this.jrPenaltyYear5 = jo.has("denda_jr_thn_lalu_5") ? jo.getString("denda_jr_thn_lalu_5") : "";

            // Values are kept as text, so "1500000" and "1.500.000" both pass through unchanged.
            // Any parsing or formatting belongs to the caller.
            this.pkbPrincipalTotal = jo.has("total_pkb_pokok") ? jo.getString("total_pkb_pokok") : "";
            this.pkbPenaltyTotal = jo.has("total_pkb_denda") ? jo.getString("total_pkb_denda") : "";
            this.pkbSum = jo.has("jumlah_pkb") ? jo.getString("jumlah_pkb") : "";
            this.jrPrincipalTotal = jo.has("total_jr_pokok") ? jo.getString("total_jr_pokok") : "";
            this.jrPenaltyTotal = jo.has("total_jr_denda") ? jo.getString("total_jr_denda") : "";
            this.jrSum = jo.has("jumlah_jr") ? jo.getString("jumlah_jr") : "";

            this.total = jo.has("total") ? jo.getString("total") : "";
            this.bbn2Principal = jo.has("bbn2_pokok") ? jo.getString("bbn2_pokok") : "";

            // The detail blocks are read for past years 1 to 5 and then the current year. Each
            // block is five keys sharing one suffix.
            this.taxEndYear1 = jo.has("masa_akhir_berlaku_pajak_thn_lalu_1") ? jo.getString("masa_akhir_berlaku_pajak_thn_lalu_1") : "";
            this.dueDateYear1 = jo.has("jatuh_tempo_pembayaran_thn_lalu_1") ? jo.getString("jatuh_tempo_pembayaran_thn_lalu_1") : "";
            this.arrearsYear1 = jo.has("lama_tunggakan_thn_lalu_1") ? jo.getString("lama_tunggakan_thn_lalu_1") : "";
            this.pnbpYear1 = jo.has("pnbp_thn_lalu_1") ? jo.getString("pnbp_thn_lalu_1") : "";
            this.totalYear1 = jo.has("total_thn_lalu_1") ? jo.getString("total_thn_lalu_1") : "";

            this.taxEndYear2 = jo.has("masa_akhir_berlaku_pajak_thn_lalu_2") ? jo.getString("masa_akhir_berlaku_pajak_thn_lalu_2") : "";
            this.dueDateYear2 = jo.has("jatuh_tempo_pembayaran_thn_lalu_2") ? jo.getString("jatuh_tempo_pembayaran_thn_lalu_2") : "";
            this.arrearsYear2 = jo.has("lama_tunggakan_thn_lalu_2") ? jo.getString("lama_tunggakan_thn_lalu_2") : "";
            this.pnbpYear2 = jo.has("pnbp_thn_lalu_2") ? jo.getString("pnbp_thn_lalu_2") : "";
            this.totalYear2 = jo.has("total_thn_lalu_2") ? jo.getString("total_thn_lalu_2") : "";

            this.taxEndYear3 = jo.has("masa_akhir_berlaku_pajak_thn_lalu_3") ? jo.getString("masa_akhir_berlaku_pajak_thn_lalu_3") : "";
            this.dueDateYear3 = jo.has("jatuh_tempo_pembayaran_thn_lalu_3") ? jo.getString("jatuh_tempo_pembayaran_thn_lalu_3") : "";
            this.arrearsYear3 = jo.has("lama_tunggakan_thn_lalu_3") ? jo.getString("lama_tunggakan_thn_lalu_3") : "";
            this.pnbpYear3 = jo.has("pnbp_thn_lalu_3") ? jo.getString("pnbp_thn_lalu_3") : "";
            this.totalYear3 = jo.has("total_thn_lalu_3") ? jo.getString("total_thn_lalu_3") : "";

            this.taxEndYear4 = jo.has("masa_akhir_berlaku_pajak_thn_lalu_4") ? jo.getString("masa_akhir_berlaku_pajak_thn_lalu_4") : "";
            this.dueDateYear4 = jo.has("jatuh_tempo_pembayaran_thn_lalu_4") ? jo.getString("jatuh_tempo_pembayaran_thn_lalu_4") : "";
            this.arrearsYear4 = jo.has("lama_tunggakan_thn_lalu_4") ? jo.getString("lama_tunggakan_thn_lalu_4") : "";
            this.pnbpYear4 = jo.has("pnbp_thn_lalu_4") ? jo.getString("pnbp_thn_lalu_4") : "";
            this.totalYear4 = jo.has("total_thn_lalu_4") ? jo.getString("total_thn_lalu_4") : "";

            this.taxEndYear5 = jo.has("masa_akhir_berlaku_pajak_thn_lalu_5") ? jo.getString("masa_akhir_berlaku_pajak_thn_lalu_5") : "";
            this.dueDateYear5 = jo.has("jatuh_tempo_pembayaran_thn_lalu_5") ? jo.getString("jatuh_tempo_pembayaran_thn_lalu_5") : "";
            this.arrearsYear5 = jo.has("lama_tunggakan_thn_lalu_5") ? jo.getString("lama_tunggakan_thn_lalu_5") : "";
            this.pnbpYear5 = jo.has("pnbp_thn_lalu_5") ? jo.getString("pnbp_thn_lalu_5") : "";
            this.totalYear5 = jo.has("total_thn_lalu_5") ? jo.getString("total_thn_lalu_5") : "";

            this.taxEndCurrent = jo.has("masa_akhir_berlaku_pajak_thn_jln") ? jo.getString("masa_akhir_berlaku_pajak_thn_jln") : "";
            this.dueDateCurrent = jo.has("jatuh_tempo_pembayaran_thn_jln") ? jo.getString("jatuh_tempo_pembayaran_thn_jln") : "";
            this.arrearsCurrent = jo.has("lama_tunggakan_thn_jln") ? jo.getString("lama_tunggakan_thn_jln") : "";
            this.pnbpCurrent = jo.has("pnbp_thn_jln") ? jo.getString("pnbp_thn_jln") : "";
            this.totalCurrent = jo.has("total_thn_jln") ? jo.getString("total_thn_jln") : "";

            this.pnbp = jo.has("pnbp") ? jo.getString("pnbp") : "";
            // "thn" is read but not stored
            if (jo.has("thn")) {
                jo.getString("thn");
            }
            this.kp = jo.has("kp") ? jo.getString("kp") : "";
            this.arrears = jo.has("lama_tunggakan") ? jo.getString("lama_tunggakan") : "";
            this.impositionDate = jo.has("tgl_pengenaan") ? jo.getString("tgl_pengenaan") : "";
            // getInt accepts a JSON number or numeric text: "2023" and 2023 both give 2023, and
            // 2023.7 is truncated to 2023. Non-numeric text such as "abc" throws, which leaves
            // both taxYear and taxStatus null. An absent key gives 0, which cannot be told apart
            // from a real 0.
            this.taxYear = jo.has("thn2") ? jo.getInt("thn2") : 0;
            // The same rules apply as for thn2. If only sts_pajak is bad, taxYear keeps its parsed
            // value and only taxStatus stays null.
            this.taxStatus = jo.has("sts_pajak") ? jo.getInt("sts_pajak") : 0;

        } catch (JSONException e) {
            // Only the localized message is logged, at info level, with no stack trace. The caller
            // gets no signal, so a partly filled object can only be recognised by its null fields.
            Log.i("TestSAKPOLE", "error ResultApiInfoKbm(JSONObject jo) : " + e.getLocalizedMessage());
        }
    }

    public String getJrPenaltyYear4() {
        return jrPenaltyYear4;
    }

    /**
     * Returns 0 when thn2 was absent or JSON null. It returns null only when the constructor
     * stopped before reading thn2.
     */
    public Integer getTaxYear() {
        return taxYear;
    }

    public String getJrPenaltyYear5() {
        return jrPenaltyYear5;
    }

    /**
     * Returns the total key exactly as received; it is not built from totalCurrent or the
     * totalYear fields.
     */
    public String getTotal() {
        return total;
    }

    public String getPkbPenaltyCurrent() {
        return pkbPenaltyCurrent;
    }

    public String getJrPenaltyTotal() {
        return jrPenaltyTotal;
    }

    public String getPkbPenaltyYear1() {
        return pkbPenaltyYear1;
    }

    public String getJrPrincipalTotal() {
        return jrPrincipalTotal;
    }

    public String getPkbPenaltyYear2() {
        return pkbPenaltyYear2;
    }

    public String getPkbPenaltyTotal() {
        return pkbPenaltyTotal;
    }

    public String getPkbPenaltyYear3() {
        return pkbPenaltyYear3;
    }

    public String getPkbPrincipalTotal() {
        return pkbPrincipalTotal;
    }

    public String getPkbPenaltyYear4() {
        return pkbPenaltyYear4;
    }

    public String getTotalCurrent() {
        return totalCurrent;
    }

    public String getPkbPenaltyYear5() {
        return pkbPenaltyYear5;
    }

    public String getTotalYear1() {
        return totalYear1;
    }

    public String getDueDateCurrent() {
        return dueDateCurrent;
    }

    public String getTotalYear2() {
        return totalYear2;
    }

    public String getDueDateYear1() {
        return dueDateYear1;
    }

    public String getTotalYear3() {
        return totalYear3;
    }

    public String getDueDateYear2() {
        return dueDateYear2;
    }

    public String getTotalYear4() {
        return totalYear4;
    }

    public String getDueDateYear3() {
        return dueDateYear3;
    }

    public String getTotalYear5() {
        return totalYear5;
    }

    public String getDueDateYear4() {
        return dueDateYear4;
    }

    public String getDueDateYear5() {
        return dueDateYear5;
    }

    public String getJrSum() {
        return jrSum;
    }

    /**
     * Returns jumlah_pkb as received. It is not computed from pkbPrincipalTotal and
     * pkbPenaltyTotal.
     */
    public String getPkbSum() {
        return pkbSum;
    }

    public String getKp() {
        return kp;
    }

    /**
     * Returns the unsuffixed lama_tunggakan value, distinct from getArrearsCurrent and the
     * per-year getters.
     */
    public String getArrears() {
        return arrears;
    }

    public String getArrearsCurrent() {
        return arrearsCurrent;
    }

    public String getArrearsYear1() {
        return arrearsYear1;
    }

    public String getArrearsYear2() {
        return arrearsYear2;
    }

    public String getArrearsYear3() {
        return arrearsYear3;
    }

    public String getArrearsYear4() {
        return arrearsYear4;
    }

    public String getArrearsYear5() {
        return arrearsYear5;
    }

    public String getTaxEndCurrent() {
        return taxEndCurrent;
    }

    public String getTaxEndYear1() {
        return taxEndYear1;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public String getCylinder() {
        return cylinder;
    }

    public String getAxleCount() {
        return axleCount;
    }

    public String getAngkaCode() {
        return angkaCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getBlockNote() {
        return blockNote;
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

    /**
     * Returns Msg as text, or "" when the key was missing or null. Use it together with getStatus,
     * since this class does not interpret either one.
     */
    public String getMsg() {
        return msg;
    }

    public String getNikInfo() {
        return nikInfo;
    }

    /**
     * Status is not checked here. A record with any Status value is parsed the same way, so
     * callers decide what counts as success.
     */
    public String getStatus() {
        return status;
    }

    public String getSamsatPhone() {
        return samsatPhone;
    }

    public String getBlockDate() {
        return blockDate;
    }

    public String getStnkDate() {
        return stnkDate;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public String getType() {
        return type;
    }

    /**
     * colorKb comes from WarnaKB and plateColor from warna_tnkb. These are separate keys and are
     * never merged or compared here.
     */
    public String getColorKb() {
        return colorKb;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getBbn2Principal() {
        return bbn2Principal;
    }

    public String getJrPenaltyCurrent() {
        return jrPenaltyCurrent;
    }

    public String getJrPenaltyYear1() {
        return jrPenaltyYear1;
    }

    public String getJrPenaltyYear2() {
        return jrPenaltyYear2;
    }

    public String getJrPenaltyYear3() {
        return jrPenaltyYear3;
    }

    public String getTaxEndYear2() {
        return taxEndYear2;
    }

    public String getTaxEndYear3() {
        return taxEndYear3;
    }

    public String getTaxEndYear4() {
        return taxEndYear4;
    }

    public String getTaxEndYear5() {
        return taxEndYear5;
    }

    /**
     * Returns the unsuffixed pnbp key, which is independent of getPnbpCurrent and getPnbpYear1 to
     * getPnbpYear5.
     */
    public String getPnbp() {
        return pnbp;
    }

    public String getPnbpCurrent() {
        return pnbpCurrent;
    }

    public String getPnbpYear1() {
        return pnbpYear1;
    }

    public String getPnbpYear2() {
        return pnbpYear2;
    }

    public String getPnbpYear3() {
        return pnbpYear3;
    }

    public String getPnbpYear4() {
        return pnbpYear4;
    }

    public String getPnbpYear5() {
        return pnbpYear5;
    }

    public String getJrBaseCurrent() {
        return jrBaseCurrent;
    }

    public String getJrPrincipalYear1() {
        return jrPrincipalYear1;
    }

    public String getJrPrincipalYear2() {
        return jrPrincipalYear2;
    }

    public String getJrPrincipalYear3() {
        return jrPrincipalYear3;
    }

    public String getJrPrincipalYear4() {
        return jrPrincipalYear4;
    }

    public String getJrPrincipalYear5() {
        return jrPrincipalYear5;
    }

    /**
     * The method name leaves out "Principal", but it returns pkbBasePrincipalCurrent, which is
     * filled from pokok_pkb_thn_jln.
     */
    public String getPkbBaseCurrent() {
        return pkbBasePrincipalCurrent;
    }

    public String getPkbPrincipalYear1() {
        return pkbPrincipalYear1;
    }

    public String getPkbPrincipalYear2() {
        return pkbPrincipalYear2;
    }

    public String getPkbPrincipalYear3() {
        return pkbPrincipalYear3;
    }

    public String getPkbPrincipalYear4() {
        return pkbPrincipalYear4;
    }

    public String getPkbPrincipalYear5() {
        return pkbPrincipalYear5;
    }

    /**
     * Returns 0 when sts_pajak was missing or null, the truncated integer for numeric input, and
     * null only if parsing stopped at or before this key.
     */
    public Integer getTaxStatus() {
        return taxStatus;
    }

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Returns the tgl_pengenaan text as received, or "" when it was missing. No date parsing
     * happens, so any format checks belong to the caller.
     */
    public String getImpositionDate() {
        return impositionDate;
    }
}
