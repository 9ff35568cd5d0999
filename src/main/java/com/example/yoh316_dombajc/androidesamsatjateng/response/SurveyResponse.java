/*
 * Holds one survey summary that Gson reads from JSON, mapping each snake_case key to a private
 * field by its SerializedName, and exposes read-only getters. With no setters, the fields are
 * filled only through Gson.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyResponse {

    /**
     * Gson fills each Integer count from its key, and a key missing from the JSON leaves the field
     * null, so every count getter can return null and callers must check before unboxing.
     */
    @Expose
    @SerializedName("q1_0")
    private Integer q1Value0;
    @Expose
    @SerializedName("q1_1")
    private Integer q1Value1;
    @Expose
    @SerializedName("q2_0")
    private Integer q2Value0;
    @Expose
    @SerializedName("q2_1")
    private Integer q2Value1;
    @Expose
    @SerializedName("q3_0")
    private Integer q3Value0;
    @Expose
    @SerializedName("q3_1")
    private Integer q3Value1;
    @Expose
    @SerializedName("q4_0")
    private Integer q4Value0;
    @Expose
    @SerializedName("q4_1")
    private Integer q4Value1;
    @Expose
    @SerializedName("q5_0")
    private Integer q5Value0;
    @Expose
    @SerializedName("q5_1")
    private Integer q5Value1;
    @Expose
    @SerializedName("q5_2")
    private Integer q5Value2;
    @Expose
    @SerializedName("q5_3")
    private Integer q5Value3;
    @Expose
    @SerializedName("q5_4")
    private Integer q5Value4;
    /**
     * The date, respondent count and year stay Strings, so any parsing into numbers or dates falls
     * to the caller.
     */
    @Expose
    @SerializedName("per_tanggal")
    private String date;
    @Expose
    @SerializedName("jml_responden")
    private String respondentCount;
    @Expose
    @SerializedName("tahun")
    private String year;

    public String getRespondentCount() {
        return respondentCount;
    }



    public String getDate() {
        return date;
    }



    public String getYear() {
        return year;
    }



    /**
     * For questions one to four, the key suffix _0 backs the No getter and _1 the Yes getter.
     */
    public Integer getQuestion1No() {
        return q1Value0;
    }



    public Integer getQuestion1Yes() {
        return q1Value1;
    }



    public Integer getQuestion2No() {
        return q2Value0;
    }



    public Integer getQuestion2Yes() {
        return q2Value1;
    }



    public Integer getQuestion3No() {
        return q3Value0;
    }



    public Integer getQuestion3Yes() {
        return q3Value1;
    }



    public Integer getQuestion4No() {
        return q4Value0;
    }



    public Integer getQuestion4Yes() {
        return q4Value1;
    }



    /**
     * Question five has five answer options, keys q5_0 through q5_4, each returned by one
     * suggestion getter in that order.
     */
    public Integer getSuggestionNone() {
        return q5Value0;
    }



    public Integer getSuggestionDesign() {
        return q5Value1;
    }



    public Integer getSuggestionFeature() {
        return q5Value2;
    }


    public Integer getSuggestionBank() {
        return q5Value3;
    }



    /**
     * The highest index, q5_4, backs the print count.
     */
    public Integer getSuggestionPrint() {
        return q5Value4;
    }
}
