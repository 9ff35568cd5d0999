/*
 * Declares HTTP endpoints as a Retrofit interface, which an ApiClient factory turns into an
 * implementation. Each method returns a Call that the caller executes or enqueues, and the
 * converter of that Retrofit instance maps the response into the named response class. Most
 * endpoints POST a caller-built JsonObject with JSON Accept and Content-Type headers. The rest
 * send query parameters on GET, a multipart form, or a URL-encoded form. getPostedByPage is one of
 * the GET calls and always sends its int page and pageSize.
 */
package com.example.yoh316_dombajc.androidesamsatjateng.api;

import com.example.yoh316_dombajc.androidesamsatjateng.response.ApiIdResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ApiRowResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingCode;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingDetail;
import com.example.yoh316_dombajc.androidesamsatjateng.response.BillingStatus;
import com.example.yoh316_dombajc.androidesamsatjateng.response.DataKeyPair;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentReceipt;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PaymentStatus;
import com.example.yoh316_dombajc.androidesamsatjateng.response.PictureResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ResultApiInfoKbm;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ResultsResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.StatusResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.SurveyResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxNotice;
import com.example.yoh316_dombajc.androidesamsatjateng.response.TaxPaymentDetail;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleBillingDetail;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.GebyarVehicleInfo;
import com.example.yoh316_dombajc.androidesamsatjateng.response.VehicleReceipt;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Paths carry no leading '/', so Retrofit resolves each one below the full base URL path; a
 * leading slash would resolve from the host root instead.
 */
public interface ApiService {

    /**
     * The JsonObject is serialized as-is, so the request keys are whatever the caller put in it,
     * and nothing here checks them.
     */
    @POST("save_ikm_resume")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ApiIdResponse> saveIkmResume(@retrofit2.http.Body JsonObject jsonObject);

    @POST("check_nopol_ikm")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ApiIdResponse> checkNopolIkm(@retrofit2.http.Body JsonObject jsonObject);

    @POST("api_get_info_undian")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<GebyarVehicleInfo> requestUndianInfo(@retrofit2.http.Body JsonObject jsonObject);

    @POST("api_req_info_kbm")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<ResultApiInfoKbm> requestKbmInfo(@retrofit2.http.Body JsonObject jsonObject);

    @POST("api_req_info_pajak2")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<DataKeyPair> requestPajakInfo(@retrofit2.http.Body JsonObject jsonObject);

    /**
     * requestEtbpkbByNopol and requestEtbpkbByKode share VehicleBillingDetail and differ only in
     * path. The two QR-code requests below do the same with BillingCode.
     */
    @POST("req_etbpkb_by_nopol")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleBillingDetail> requestEtbpkbByNopol(@retrofit2.http.Body JsonObject jsonObject);

    @POST("req_etbpkb_by_kode")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleBillingDetail> requestEtbpkbByKode(@retrofit2.http.Body JsonObject jsonObject);

    @POST("req_qrcode_by_nopol")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<BillingCode> requestQrcodeByNopol(@retrofit2.http.Body JsonObject jsonObject);

    @POST("req_qrcode_by_kode")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<BillingCode> requestQrcodeByKode(@retrofit2.http.Body JsonObject jsonObject);

    /**
     * No body parameter is declared, so Retrofit sends an empty request body with this POST.
     */
    @POST("info_promo/newchecked")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PictureResponse> checkNewPromo();

    @POST("req_penetapan")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleReceipt> requestPenetapan(@retrofit2.http.Body JsonObject jsonObject);

    /**
     * Retrofit URL-encodes the query values, and a null argument drops that parameter from the
     * URL.
     */
    @GET("find_code_epayment")
    Call<VehicleReceipt> findEpaymentCode(
            @Query("na") String na,
            @Query("nb") String nb,
            @Query("nc") String nc,
            @Query("nik") String nik
    );

    /**
     * Takes no arguments, and the Content-Type header is still sent on this bodyless GET.
     */
    @GET("api_get_resume_by_tahun")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<SurveyResponse> getResumeByYear();

    /**
     * The Java parameter registrationID is sent under the query key regID.
     */
    @GET("sakpoleviavabni.php")
    Call<VehicleReceipt> findSakpoleVabni(
            @Query("na") String na,
            @Query("nb") String nb,
            @Query("nc") String nc,
            @Query("nik") String nik,
            @Query("noka") String noka,
            @Query("regID") String registrationID
            );

    /**
     * The epengesahan and pendaftaran endpoints nest under sakpole/ and resolve below the base URL
     * of whichever Retrofit instance is used.
     */
    @POST("sakpole/epengesahan/req_check_unduk_bukti_e_sah")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<TaxNotice> checkBuktiESahStatus(@retrofit2.http.Body JsonObject jsonObject);

    @POST("sakpole/pendaftaran/req_penetapan")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<TaxPaymentDetail> requestPenetapanPendaftaran(@retrofit2.http.Body JsonObject jsonObject);

    @POST("sakpole/pendaftaran/req_find_payment_code_by_nopol_noka")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<BillingStatus> findPaymentCodeByNopolNoka(@retrofit2.http.Body JsonObject jsonObject);

    @POST("sakpole/pendaftaran/req_status_payment_code")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PaymentStatus> requestPaymentStatus(@retrofit2.http.Body JsonObject jsonObject);

    @POST("sakpole/pendaftaran/req_download_invoice_by_code")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PaymentInfo> downloadInvoiceByCode(@retrofit2.http.Body JsonObject jsonObject);

    @POST("sakpole/pendaftaran/proses_replace_payment_by_code")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<BillingDetail> replacePaymentByCode(@retrofit2.http.Body JsonObject jsonObject);

    /**
     * As with the other JSON posts, Gson fills VehicleInfo from matching field names, and fields
     * missing from the response stay at their defaults.
     */
    @POST("sakpole/epengesahan/check_code_billing_for_pengesahan")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<VehicleInfo> checkBillingCodeForPengesahan(@retrofit2.http.Body JsonObject jsonObject);

    @retrofit2.http.Multipart
    @POST("sakpole/epengesahan/saved_request_pengesahan")
    Call<StatusResponse> savePengesahanRequest(
            @Part List<MultipartBody.Part> dataFiles,
            @PartMap Map<String, RequestBody> mapData
    );

    @POST("sakpole/epengesahan/req_check_status_permohonan")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Call<PaymentReceipt> checkPermohonanStatus(@retrofit2.http.Body JsonObject jsonObject);

    //Posted
    @GET("dataposted/get_api_posted_by_page")
    Call<ResultsResponse> getPostedByPage(
            @Query("q") String query,
            @Query("apiKey") String apiKey,
            @Query("page") int pageKey,
            @Query("pageSize") int pageSize
    );

    //Posted_by_ID_Detil
    @retrofit2.http.FormUrlEncoded
    @POST("dataposted/get_api_posted_by_id")
    Call<ApiRowResponse> getPostedById(
            @retrofit2.http.Field("sendId") String sendId,
            @retrofit2.http.Field("apiKey") String apiKey
    );

}
