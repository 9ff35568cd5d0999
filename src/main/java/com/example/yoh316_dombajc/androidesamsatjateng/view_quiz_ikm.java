/*
 * Runs a satisfaction survey tied to a number typed into three fields (the error hint shows the
 * form "H 123 AP") and shows survey totals as pie charts. The open-quiz button sends the joined
 * number to a check endpoint. A reply with code "000" opens a quiz dialog that steps through four
 * yes/no panels and a final radio choice, keeps each answer as text in the dialog's TextViews, and
 * posts them to a save endpoint; a "000" save reply opens a success dialog and closes the quiz
 * dialog through the shared dialog field. On API 23 and above requests go through the Retrofit
 * service built in onCreate; below that, hand-built Volley requests send the same bodies and pass
 * their Gson-parsed replies to the same showQuizDialog, showSaveResult and showResumeDialog, so
 * both paths share reply handling.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.helpers.DialogHelper;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ApiIdResponse;
import com.example.yoh316_dombajc.androidesamsatjateng.response.SurveyResponse;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the survey. It keeps its dialogs and their widgets in fields, and each time a dialog
 * is built those fields are pointed at the new dialog's views, so handlers always read the dialog
 * built last.
 */
public class view_quiz_ikm extends AppCompatActivity {
    private Button bKembali,bOpenQuiz,bShowHasilSurvei;
    /**
     * Yes/no answer buttons and the send button of the quiz dialog, looked up again from each new
     * quiz dialog in showQuizDialog.
     */
    private Button  ans_q_1_yes, ans_q_1_no, ans_q_2_yes, ans_q_2_no,
            ans_q_3_yes, ans_q_3_no, ans_q_4_yes, ans_q_4_no, sendForm;
    /**
     * dialog holds the current quiz dialog, which showSaveResult closes after a successful save;
     * dialogSaran holds the chart dialog built by showResumeDialog.
     */
    private Dialog dialog, dialogSaran ;
    private EditText kdWil, kdAngka, kdSeri;
    /**
     * The f_ans_poin views are the only store of the chosen answers: buttons write codes such as
     * "0" or "1" into them and the send handler reads them back into the request body.
     * r_jml_responden and r_tahun hold the header lines of the chart dialog.
     */
    private TextView f_id_api, f_ans_poin_1, f_ans_poin_2,f_ans_poin_3,f_ans_poin_4,f_ans_poin_5, r_jml_responden, r_tahun ;
    private RadioGroup rad_ans_poin;
    private DialogHelper mDialogHelper;
    private ApiService mApiService;
    /**
     * Set from the shared Volley queue each time a Volley request is sent; the Retrofit path does
     * not use it.
     */
    private RequestQueue mRequestQueue;
    /**
     * Question panels of the quiz dialog; showQuestion2 to showQuestion5 refill these from the
     * dialog passed in before sliding one out.
     */
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5;
    ImageButton btnKembali1;
    /**
     * One chart, description and legend per question; all are filled by showResumeDialog and point
     * at views of the latest chart dialog.
     */
    PieChart mChart;
    PieChart mChart2 ;
    PieChart mChart3;
    PieChart mChart4;
    PieChart mChart5;
    Description mDescription;
    Description mDescription2;
    Description mDescription3;
    Description mDescription4;
    Description mDescription5;
    Legend mLegend;
    Legend mLegend2;
    Legend mLegend3;
    Legend mLegend4;
    Legend mLegend5;
    /**
     * myCallback holds whichever number-check or save call ran last; myCallback1 holds the last
     * totals call.
     */
    private Call<ApiIdResponse> myCallback;
    private Call<SurveyResponse> myCallback1;

    /**
     * Makes the toolbar's up action behave like the back key; returning true tells the framework
     * the navigation was handled.
     */
    @Override
    public  boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Wires the input fields and buttons; no request is sent until the user taps a button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_quiz_ikm);

        Toolbar toolbar_top = findViewById(R.id.toolbar_top);

        bKembali=findViewById(R.id.bKembali);

        bKembali.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Shared helper for the progress indicator, error dialogs and the network check on every
        // request path.
        mDialogHelper = new DialogHelper(this);
        // mApiService is only created on API 23 and above, and every use of it sits behind the
        // same version check, so older devices never touch it and use the Volley methods instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mApiService = ApiClient.createBpkbSecureService(ApiService.class);
        }
        kdWil = (EditText) findViewById(R.id.kdWil);
        kdAngka = (EditText) findViewById(R.id.kdAngka);
        kdSeri = (EditText) findViewById(R.id.kdSeri);
        // Upper-cases letters as they are typed into the first and last fields; the middle field
        // has no filter.
        kdWil.setFilters(new InputFilter[] {
                new InputFilter.AllCaps()
        });
        kdSeri.setFilters(new InputFilter[] {
                new InputFilter.AllCaps()
        });

        bOpenQuiz = (Button) findViewById(R.id.bOpenQuiz);
        bOpenQuiz.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Only the first two fields must be non-empty; an empty third field passes and
                // adds nothing to the joined number.
                if (!(kdWil.getText().toString().length() > 0)
                        || !(kdAngka.getText().toString().length() > 0)) {
                    mDialogHelper.showErrorText("Penulisan No Polisi salah !\n"
                            + "Contoh : H 123 AP");
                } else {
                    if (mDialogHelper.isNetworkAvailable()) {
                        mDialogHelper.showProgress();
                        final JsonObject submit = new JsonObject();
                        // The three parts are joined with no separator, so "H", "123" and "AP"
                        // give {"nopol":"H123AP"}.
                        submit.addProperty("nopol", kdWil.getText().toString()
                                + kdAngka.getText().toString() + kdSeri.getText().toString());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            myCallback = mApiService.checkNopolIkm(submit);
                            // Retrofit runs the call off the main thread and delivers these
                            // callbacks on the main thread, so the dialog code can touch views
                            // directly.
                            myCallback.enqueue(new Callback<ApiIdResponse>() {
                                @Override
                                public void onResponse(@NonNull Call<ApiIdResponse> call,
                                                       @NonNull final  Response<ApiIdResponse> response) {
                                    mDialogHelper.dismissProgress();
                                    // A 2xx reply is passed on even if the server rejected the
                                    // number; showQuizDialog decides by the code field in the
                                    // body.
                                    if (response.isSuccessful()) {
                                        final ApiIdResponse jsonResponse = response.body();
                                        showQuizDialog(jsonResponse);

                                    }else {
                                        // Only 404 and 500 have their own messages; any other
                                        // status shows code and reason phrase, for example "403 :
                                        // Forbidden".
                                        switch (response.code()) {
                                            case 404:
                                                mDialogHelper.showCustomError(getString(R.string.error_404));
                                                break;
                                            case 500:
                                                mDialogHelper.showCustomError(getString(R.string.error_500));
                                                break;
                                            default:
                                                mDialogHelper.showCustomError(response.code() + " : " + response.message());
                                                break;
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(@NonNull Call<ApiIdResponse> call,
                                                      @NonNull Throwable t) {
                                    // The progress indicator is closed before the failure text is
                                    // shown, so it does not stay on screen behind the message.
                                    mDialogHelper.dismissProgress();
                                    mDialogHelper.showErrorText("Maaf saat ini sedang terjadi gangguan di sisi SAKPOLE\n" + t.getLocalizedMessage());

                                }
                            });
                        } else {
                            // The progress started above stays visible until the Volley success or
                            // error listener closes it.
                            sendFormCheckNopol(submit);
                        }
                    }else {
                        mDialogHelper.showErrorText("Tidak ada Koneksi Jaringan\n" +
                                "Silahkan periksa Internet anda.");
                    }
                }
            }
        });

        bShowHasilSurvei = (Button) findViewById(R.id.bShowHasilSurvei);
        bShowHasilSurvei.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // loadResume shows its own progress and opens the chart dialog once the reply
                // arrives.
                loadResume();
            }
        });

        // Toolbar navigation
        toolbar_top.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The toolbar's back arrow closes the screen, the same as bKembali.
        toolbar_top.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }




    /**
     * Builds and shows the quiz dialog when the reply code is "000"; any other code shows the
     * input error and clears the fields. The body runs inside try, so an exception while building,
     * such as a null reply reaching getCode, is shown through showCustomError with its message.
     */
    private void showQuizDialog(final ApiIdResponse response) {
        try {
            if (response.getCode().equals("000")) {

                // A new dialog is built for every accepted number and stored in the field so
                // showSaveResult can close it later.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_quiz);
                // A transparent window background lets the layout draw its own shape; the window
                // is then widened to full screen width and centred.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                dialog.setCancelable(true);

                // Looked up on the dialog, not the activity, because these views live in the
                // dialog's layout.
                f_id_api = (TextView) dialog.findViewById(R.id.f_id_api);
                f_ans_poin_1 = (TextView) dialog.findViewById(R.id.f_ans_poin_1);
                f_ans_poin_2 = (TextView) dialog.findViewById(R.id.f_ans_poin_2);
                f_ans_poin_3 = (TextView) dialog.findViewById(R.id.f_ans_poin_3);
                f_ans_poin_4 = (TextView) dialog.findViewById(R.id.f_ans_poin_4);
                f_ans_poin_5 = (TextView) dialog.findViewById(R.id.f_ans_poin_5);
                rad_ans_poin = (RadioGroup) dialog.findViewById(R.id.rad_ans_poin);
                sendForm = (Button) dialog.findViewById(R.id.send_form_ikm);

                // The id from the reply is kept in the dialog and read back later both as the
                // submitted f_id_api and as the check that decides whether to send at all.
                f_id_api.setText(response.getIdApi());

                ans_q_1_no = (Button) dialog.findViewById(R.id.ans_q_1_no);
                // Each answer button moves to the next panel and writes its code: the _no buttons
                // write "0" and the _yes buttons write "1". Tapping ans_q_1_yes leaves
                // f_ans_poin_1 as "1" and shows panel 2.
                ans_q_1_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion2(dialog);
                        f_ans_poin_1.setText("0");
                    }
                });

                ans_q_1_yes = (Button) dialog.findViewById(R.id.ans_q_1_yes);
                ans_q_1_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion2(dialog);
                        f_ans_poin_1.setText("1");
                    }
                });


                // Question 2 buttons follow the same pattern and lead to panel 3.
                ans_q_2_no = (Button) dialog.findViewById(R.id.ans_q_2_no);
                ans_q_2_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion3(dialog);
                        f_ans_poin_2.setText("0");
                    }
                });

                ans_q_2_yes = (Button) dialog.findViewById(R.id.ans_q_2_yes);
                ans_q_2_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showQuestion3(dialog);
                        f_ans_poin_2.setText("1");
                    }
                });

                // Question 3 buttons lead to panel 4.
                ans_q_3_no = (Button) dialog.findViewById(R.id.ans_q_3_no);
                ans_q_3_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion4(dialog);
                        f_ans_poin_3.setText("0");
                    }
                });

                ans_q_3_yes = (Button) dialog.findViewById(R.id.ans_q_3_yes);
                ans_q_3_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        showQuestion4(dialog);
                        f_ans_poin_3.setText("1");
                    }
                });

                // Question 4 buttons lead to panel 5, the last step before sending.
                ans_q_4_no = (Button) dialog.findViewById(R.id.ans_q_4_no);
                ans_q_4_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion5(dialog);
                        f_ans_poin_4.setText("0");
                    }
                });

                ans_q_4_yes = (Button) dialog.findViewById(R.id.ans_q_4_yes);
                ans_q_4_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showQuestion5(dialog);
                        f_ans_poin_4.setText("1");
                    }
                });

                // Turns the checked radio button into the fifth answer code and posts all six
                // values. The code is chosen by matching the button's visible label, so the labels
                // in the layout must equal these strings exactly; a label that matches no case
                // leaves f_ans_poin_5 with whatever text it already had.
                sendForm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedId = rad_ans_poin.getCheckedRadioButtonId();
                        RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
                        // For example, a checked "Bank Transaksi" button sets the code "3". The
                        // same five labels, in the same 0 to 4 order, name the slices of the fifth
                        // chart in showResumeDialog.
                        switch (radioButton.getText().toString()) {
                            case "Tidak ada / sudah cukup":
                                f_ans_poin_5.setText("0");
                                break;
                            case "Desain Aplikasi":
                                f_ans_poin_5.setText("1");
                                break;
                            case "Fitur / Fasilitas Aplikasi":
                                f_ans_poin_5.setText("2");
                                break;
                            case "Bank Transaksi":
                                f_ans_poin_5.setText("3");
                                break;
                            case "Proses Cetak dan Pengesahan STNK":
                                f_ans_poin_5.setText("4");
                                break;
                        }

                        // Every value is sent as a string, for example "f_ans_poin_1":"1" and
                        // "f_ans_poin_5":"3", and the same body goes to either request path.
                        final JsonObject submit = new JsonObject();
                        submit.addProperty("f_id_api", f_id_api.getText().toString());
                        submit.addProperty("f_ans_poin_1", f_ans_poin_1.getText().toString());
                        submit.addProperty("f_ans_poin_2", f_ans_poin_2.getText().toString());
                        submit.addProperty("f_ans_poin_3", f_ans_poin_3.getText().toString());
                        submit.addProperty("f_ans_poin_4", f_ans_poin_4.getText().toString());
                        submit.addProperty("f_ans_poin_5", f_ans_poin_5.getText().toString());

                        // With an empty id nothing is sent and the quiz dialog just closes.
                        if (f_id_api.getText().toString().length() > 0) {
                            if (mDialogHelper.isNetworkAvailable()) {
                                mDialogHelper.showProgress();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Reuses the myCallback field, replacing the number-check call
                                    // stored there.
                                    myCallback = mApiService.saveIkmResume(submit);
                                    myCallback.enqueue(new Callback<ApiIdResponse>() {
                                        @Override
                                        public void onResponse(@NonNull Call<ApiIdResponse> call,
                                                               @NonNull final Response<ApiIdResponse> response) {

                                            mDialogHelper.dismissProgress();
                                            if (response.isSuccessful()) {
                                                // A 2xx reply goes to showSaveResult, which checks
                                                // the body code and closes the quiz dialog only on
                                                // "000".
                                                showSaveResult(response.body());
                                            } else {
                                                switch (response.code()) {
                                                    case 404:
                                                        mDialogHelper.showCustomError(getString(R.string.error_404));
                                                        break;
                                                    case 500:
                                                        mDialogHelper.showCustomError(getString(R.string.error_500));
                                                        break;
                                                    default:
                                                        mDialogHelper.showCustomError(response.code() + " : " + response.message());
                                                        break;
                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<ApiIdResponse> call,
                                                              @NonNull Throwable t) {
                                            mDialogHelper.dismissProgress();
                                            mDialogHelper.showErrorText("Maaf saat ini sedang terjadi gangguan di sisi SAKPOLE\n" + t.getLocalizedMessage());
                                        }
                                    });

                                } else {
                                    // The same body is posted through Volley on older devices; its
                                    // listener also ends in showSaveResult.
                                    sendFormSaving(submit);
                                }

                            } else {
                                // When offline the quiz dialog stays open, so the answers are kept
                                // and the user can tap send again.
                                mDialogHelper.showErrorText("Tidak ada Koneksi Jaringan\nSilahkan periksa Internet anda.");
                            }
                        } else
                            dialog.dismiss();
                    }
                });

                // Shown only after every listener above is attached.
                dialog.show();
            } else {
                // A code other than "000" means the number was not accepted: the error dialog is
                // shown and all three fields are emptied so the user starts over.
                mDialogHelper.showInputErrorDialog();
                clearInputs();
            }
        } catch (Exception e) {
            mDialogHelper.showCustomError(e.getMessage());
        }
    }


    /**
     * On code "000" shows the success dialog, empties the number fields and closes the quiz
     * dialog; on any other code it shows the server message and leaves the quiz dialog open so the
     * answers can be sent again.
     */
    private void showSaveResult(final ApiIdResponse response) {
        if (response.getCode().equals("000")) {

            // This local dialog shadows the field of the same name, which is why the quiz dialog
            // is closed through this.dialog below.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_sukses_menyimpan_ikm);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            dialog.setCancelable(true);

            // Looked up before show but given its listener only after; this works because no click
            // can be handled until this method returns on the main thread.
            final Button btnclosemsg = (Button) dialog.findViewById(R.id.btnclosemsg);


            dialog.show();

            // Clearing here means the next survey needs the number typed again.
            clearInputs();
            // close the quiz dialog, the success dialog stays open
            this.dialog.dismiss();

            btnclosemsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts loading the totals before closing this dialog; the chart dialog
                    // appears later, when the reply arrives.
                    loadResume();
                    dialog.dismiss();
                }
            });



        } else {
            // The server's message is appended after a fixed first line.
            mDialogHelper.showErrorText("Terjadi kesalahan saat menyimpan hasil IKM\n" + response.getMessage());
        }



    }

    /**
     * Fetches the totals and hands them to showResumeDialog. The progress indicator is shown
     * before the network check, so the offline branch has to close it itself.
     */
    private void loadResume() {
            mDialogHelper.showProgress();
            if (mDialogHelper.isNetworkAvailable()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The call takes no arguments, so the request carries no year chosen by the
                    // app.
                    myCallback1 = mApiService.getResumeByYear();

                    myCallback1.enqueue(new Callback<SurveyResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<SurveyResponse> call,
                                               @NonNull final Response<SurveyResponse> response) {
                            mDialogHelper.dismissProgress();

                            if (response.isSuccessful()) {
                                // On a 2xx reply the body is passed straight on and the charts are
                                // drawn.
                                showResumeDialog(response.body());
                            } else {
                                switch (response.code()) {
                                    case 404:
                                        mDialogHelper.showCustomError(getString(R.string.error_404));
                                        break;
                                    case 500:
                                        mDialogHelper.showCustomError(getString(R.string.error_500));
                                        break;
                                    default:
                                        mDialogHelper.showCustomError(response.code() + " : " + response.message());
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<SurveyResponse> call,
                                              @NonNull Throwable t) {
                            mDialogHelper.dismissProgress();
                            // Unlike the other failure handlers, this one shows only the exception
                            // message, through showAlert.
                            mDialogHelper.showAlert(t.getMessage());

                        }
                    });
                }else {
                    // Volley path; the progress shown above is closed by its listeners.
                    sendFormLoadResume();
                }
            }else {
                // Closes the progress opened at the start of this method before showing the
                // offline message.
                mDialogHelper.dismissProgress();
                mDialogHelper.showTextError("Periksa Jaringan Internet anda !");
            }
    }


    /**
     * Builds a new chart dialog on each call. The header shows the respondent count, the date and
     * the year from the reply. Five pie charts follow: four with a "TIDAK"/"PUAS" slice pair from
     * each question's no and yes counts, and a fifth with one slice per suggestion choice. Every
     * chart shows percentages of its own total, hides slice labels and relies on a legend below
     * it.
     */
    private void showResumeDialog(SurveyResponse response) {

        dialogSaran = new Dialog(this);
        dialogSaran.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSaran.setContentView(R.layout.activity_page_view_resume_ikm);
        dialogSaran.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialogSaran.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialogSaran.setCancelable(true);


        r_jml_responden = (TextView) dialogSaran.findViewById(R.id.r_jml_responden);
        // Built by string concatenation, so a count of 120 gives "Jumlah responden 120 orang per "
        // followed by the date's text form.
        r_jml_responden.setText("Jumlah responden "+response.getRespondentCount()+" orang per "+response.getDate());
        r_tahun = (TextView) dialogSaran.findViewById(R.id.r_tahun);
        r_tahun.setText("TAHUN "+response.getYear());

        // Its listener is set after the dialog is shown, at the end of this method.
        btnKembali1=dialogSaran.findViewById(R.id.btn_close);


        mChart=(PieChart)dialogSaran.findViewById(R.id.chart);
        // With percent values on, each slice's value text is its share of the chart total: 30
        // "TIDAK" and 90 "PUAS" show as 25 % and 75 %.
        mChart.setUsePercentValues(true);

        List<PieEntry> entries = new ArrayList<>();

        // Each Integer is unboxed to the float that PieEntry takes, so a null count in the reply
        // throws NullPointerException here.
        Integer zero = response.getQuestion1No();
        Integer one = response.getQuestion1Yes();

        // Entry order decides colour: the first colour below goes to "TIDAK" and the second to
        // "PUAS".
        PieEntry a = new PieEntry(zero,"TIDAK");
        entries.add(a);
        PieEntry b = new PieEntry(one,"PUAS");
        entries.add(b);
        PieDataSet dataSet = new PieDataSet(entries,"");
        // parseColor reads these as ARGB hex strings whose leading FF makes them fully opaque.
        dataSet.setColors(Color.parseColor("#FF547EBC"),Color.parseColor("#FFF58634"));

        PieData data = new PieData(dataSet);
        // The value numbers on the slices are drawn at size 15 in yellow.
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.YELLOW);

        // The description text is turned off, and the legend is drawn below the chart, centred, in
        // one wrapping row outside the drawing area.
        mDescription=mChart.getDescription();
        mDescription.setEnabled(false);
        mLegend=mChart.getLegend();
        mLegend.setFormSize(15f);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setTextSize(15f);
        mLegend.setTextColor(Color.BLACK);
        mLegend.setWordWrapEnabled(true);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);
        mLegend.setEnabled(true);
        // Slices grow along the Y axis over 1000 ms with an ease-in-out curve.
        mChart.animateY(1000, Easing.EaseInOutQuad);
        mChart.setEntryLabelTextSize(6f);
        // With slice labels off, the legend is the only place the names "TIDAK" and "PUAS" appear.
        mChart.setDrawEntryLabels(false);
        mChart.setCenterText("Prosentase Koresponden");
        // Data is set first, then invalidate forces a redraw with it.
        mChart.setData(data);
        mChart.invalidate();

        //**chart2
        mChart2=(PieChart)dialogSaran.findViewById(R.id.chart2);
        // Second chart: the same setup as the first, fed with question 2 counts and a shorter
        // centre text.
        mChart2.setUsePercentValues(true);
        List<PieEntry> entries2 = new ArrayList<>();

        Integer zero2 = response.getQuestion2No();
        Integer one2 = response.getQuestion2Yes();

        PieEntry c = new PieEntry(zero2,"TIDAK");
        entries2.add(c);
        PieEntry d = new PieEntry(one2,"PUAS");
        entries2.add(d);
        PieDataSet dataSet2 = new PieDataSet(entries2,"");
        dataSet2.setColors(Color.parseColor("#FF547EBC"),Color.parseColor("#FFF58634"));
        PieData data2 = new PieData(dataSet2);
        data2.setValueTextSize(15f);
        data2.setValueTextColor(Color.YELLOW);
        mDescription2=mChart2.getDescription();
        mDescription2.setEnabled(false);
        mLegend2=mChart2.getLegend();
        mLegend2.setFormSize(15f);
        mLegend2.setForm(Legend.LegendForm.CIRCLE);
        mLegend2.setTextSize(15f);
        mLegend2.setTextColor(Color.BLACK);
        mLegend2.setWordWrapEnabled(true);
        mLegend2.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend2.setDrawInside(false);
        mLegend2.setEnabled(true);
        mChart2.animateY(1000, Easing.EaseInOutQuad);
        mChart2.setEntryLabelTextSize(6f);
        mChart2.setDrawEntryLabels(false);
        mChart2.setCenterText("Prosentase");
        mChart2.setData(data2);
        mChart2.invalidate();

        //**chart3
        mChart3=(PieChart)dialogSaran.findViewById(R.id.chart3);
        // Third chart, built from question 3 counts in the same way.
        mChart3.setUsePercentValues(true);
        List<PieEntry> entries3 = new ArrayList<>();
        Integer zero3 = response.getQuestion3No();
        Integer one3 = response.getQuestion3Yes();

        PieEntry e = new PieEntry(zero3,"TIDAK");
        entries3.add(e);
        PieEntry f = new PieEntry(one3,"PUAS");
        entries3.add(f);
        PieDataSet dataSet3 = new PieDataSet(entries3,"");
        dataSet3.setColors(Color.parseColor("#FF547EBC"),Color.parseColor("#FFF58634"));
        PieData data3 = new PieData(dataSet3);
        data3.setValueTextSize(15f);
        data3.setValueTextColor(Color.YELLOW);
        mDescription3=mChart3.getDescription();
        mDescription3.setEnabled(false);
        mLegend3=mChart3.getLegend();
        mLegend3.setFormSize(15f);
        mLegend3.setForm(Legend.LegendForm.CIRCLE);
        mLegend3.setTextSize(15f);
        mLegend3.setTextColor(Color.BLACK);
        mLegend3.setWordWrapEnabled(true);
        mLegend3.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend3.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend3.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend3.setDrawInside(false);
        mLegend3.setEnabled(true);
        mChart3.animateY(1000, Easing.EaseInOutQuad);
        mChart3.setEntryLabelTextSize(6f);
        mChart3.setDrawEntryLabels(false);
        mChart3.setCenterText("Prosentase");
        mChart3.setData(data3);
        mChart3.invalidate();

        //**chart4
        mChart4=(PieChart)dialogSaran.findViewById(R.id.chart4);
        // Fourth chart, built from question 4 counts.
        mChart4.setUsePercentValues(true);
        List<PieEntry> entries4 = new ArrayList<>();
        Integer zero4 = response.getQuestion4No();
        Integer one4 = response.getQuestion4Yes();

        PieEntry g = new PieEntry(zero4,"TIDAK");
        entries4.add(g);
        PieEntry h = new PieEntry(one4,"PUAS");
        entries4.add(h);
        PieDataSet dataSet4 = new PieDataSet(entries4,"");
        dataSet4.setColors(Color.parseColor("#FF547EBC"),Color.parseColor("#FFF58644"));
        PieData data4 = new PieData(dataSet4);
        data4.setValueTextSize(15f);
        data4.setValueTextColor(Color.YELLOW);
        mDescription4=mChart4.getDescription();
        mDescription4.setEnabled(false);
        mLegend4=mChart4.getLegend();
        mLegend4.setFormSize(15f);
        mLegend4.setForm(Legend.LegendForm.CIRCLE);
        mLegend4.setTextSize(15f);
        mLegend4.setTextColor(Color.BLACK);
        mLegend4.setWordWrapEnabled(true);
        mLegend4.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend4.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend4.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend4.setDrawInside(false);
        mLegend4.setEnabled(true);
        mChart4.animateY(1000, Easing.EaseInOutQuad);
        mChart4.setEntryLabelTextSize(6f);
        mChart4.setDrawEntryLabels(false);
        mChart4.setCenterText("Prosentase");
        mChart4.setData(data4);
        mChart4.invalidate();

        //**chart5
        mChart5=(PieChart)dialogSaran.findViewById(R.id.chart5);
        // The fifth chart has five slices, one per suggestion choice.
        mChart5.setUsePercentValues(true);
        List<PieEntry> entries5 = new ArrayList<>();
        Integer zero5 = response.getSuggestionNone();
        Integer one5 =  response.getSuggestionDesign();
        Integer two5 =  response.getSuggestionFeature();
        Integer three5=  response.getSuggestionBank();
        Integer four5=  response.getSuggestionPrint();

        // Slices are added in the same order as the codes 0 to 4 that the send handler writes for
        // these labels.
        PieEntry ikm = new PieEntry(zero5,"Tidak ada / sudah cukup");
        entries5.add(ikm);
        PieEntry ikm2= new PieEntry(one5,"Desain Aplikasi");
        entries5.add(ikm2);
        PieEntry ikm3 = new PieEntry(two5,"Fitur / Fasilitas Aplikasi");
        entries5.add(ikm3);
        PieEntry ikm4 = new PieEntry(three5,"Bank Transaksi");
        entries5.add(ikm4);
        PieEntry ikm5 = new PieEntry(four5,"Proses Cetak dan Pengesahan STNK");
        entries5.add(ikm5);

        PieDataSet dataSet5 = new PieDataSet(entries5,"");
        // Colours come from the charting library's built-in palette and are given to slices in
        // entry order.
        dataSet5.setColors(ColorTemplate.COLORFUL_COLORS);
        PieData data5 = new PieData(dataSet5);
        data5.setValueTextSize(15f);
        data5.setValueTextColor(Color.YELLOW);
        mDescription5=mChart5.getDescription();
        mDescription5.setEnabled(false);
        mLegend5=mChart5.getLegend();
        mLegend5.setFormSize(15f);
        mLegend5.setForm(Legend.LegendForm.CIRCLE);

        mLegend5.setTextSize(15f);
        mLegend5.setTextColor(Color.BLACK);
        mLegend5.setWordWrapEnabled(true);
        mLegend5.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLegend5.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLegend5.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend5.setDrawInside(false);
        mLegend5.setEnabled(true);
        mChart5.animateY(1000, Easing.EaseInOutQuad);
        mChart5.setEntryLabelTextSize(6f);
        mChart5.setDrawEntryLabels(false);
        mChart5.setCenterText("Prosentase");
        mChart5.setData(data5);
        mChart5.invalidate();

                ///chart end ----

        dialogSaran.show();
        // Closing only dismisses this dialog; a new one is built on the next load.
        btnKembali1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogSaran.dismiss();
            }
        });
    }


    /**
     * Empties all three number fields and puts the cursor back in the first. Called after a
     * rejected number and after a successful save.
     */
    private void clearInputs() {
        kdWil.setText("");
        kdAngka.setText("");
        kdSeri.setText("");
        kdWil.requestFocus();
    }



    /**
     * Slides the view left by its own width over 500 ms and sets it GONE so it no longer takes
     * space. For a view 600 px wide the translation runs from 0 to -600 px, and setFillAfter keeps
     * that end position once the animation stops.
     */
    public void slideToLeft(View view){
        Animation slide = new TranslateAnimation(0,-view.getWidth(),0,0); // (0, slideViewWidth,0,0) is slide to right
        slide.setDuration(500);
        slide.setFillAfter(true);
        view.startAnimation(slide);
        view.setVisibility(View.GONE);
    }


    /**
     * Slides panel 1 out and shows panel 2. Both panels are looked up from the given dialog on
     * each call, so they belong to the quiz dialog that is currently open.
     */
    private void showQuestion2(Dialog dialog) {
        rl_2 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_2);
        rl_1 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_1);
        slideToLeft(rl_1);
        rl_2.setVisibility(View.VISIBLE);
    }

    /**
     * Same step from panel 2 to panel 3.
     */
    private void showQuestion3(Dialog dialog) {
        rl_3 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_3);
        rl_2 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_2);
        slideToLeft(rl_2);
        rl_3.setVisibility(View.VISIBLE);
    }

    /**
     * Same step from panel 3 to panel 4.
     */
    private void showQuestion4(Dialog dialog) {
        rl_4 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_4);
        rl_3 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_3);
        slideToLeft(rl_3);
        rl_4.setVisibility(View.VISIBLE);
    }

    /**
     * Same step from panel 4 to panel 5.
     */
    private void showQuestion5(Dialog dialog) {
        rl_5 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_5);
        rl_4 = (RelativeLayout) dialog.findViewById(R.id.rlq_no_4);
        slideToLeft(rl_4);
        rl_5.setVisibility(View.VISIBLE);
    }

    // Volley requests used below API 23


    private void sendFormCheckNopol(final JsonObject submit) {
        // The endpoint URL is the base string resource followed directly by the path resource,
        // with no separator added.
        String getApiUrlNew = getResources().getString(R.string.getApiUrlNew);
        String checkNopol = getResources().getString(R.string.api_cek_nopol_form_ikm);
        String url = getApiUrlNew + checkNopol;
        // The Gson body is serialised once here, and getBody below sends these bytes.
        final String requestBody = submit.toString();

        // Passing null as the request JSON and overriding getBody lets the Gson JsonObject be sent
        // without converting it to org.json.
        Request<JSONObject> stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialogHelper.dismissProgress();
                        Gson gson = new GsonBuilder().create();
                        // The org.json reply is turned back into text and parsed by Gson, so the
                        // same ApiIdResponse type and showQuizDialog serve both request paths.
                        ApiIdResponse jsonResponse = gson.fromJson(response.toString(),
                                ApiIdResponse.class);

                        showQuizDialog(jsonResponse);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialogHelper.dismissProgress();
                        // Network, timeout and HTTP errors all end here; the progress is closed
                        // first.
                        mDialogHelper.showErrorDialog(error);
                    }
                }
        ) {

            @Override
            public byte[] getBody() {
                try {
                    // Encodes the body as UTF-8; if that charset were unsupported, the error is
                    // logged and no body is sent.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt for each call, and only Content-Type is set.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        // Each call takes the app's one request queue and stores it in mRequestQueue, the same
        // queue every time.
        mRequestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // timeout, retries and backoff
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, // time out
                1, // times
                1.0f)); // multiplier

        // Under the retry policy above, the first attempt waits 5000 ms and the one retry waits
        // 5000 + 5000 × 1.0 = 10000 ms; after two timeouts the error listener runs. Volley calls
        // the listeners on the main thread.
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts the survey answers through Volley. It has the same request shape as the number check,
     * but uses the save path and hands the reply to showSaveResult.
     */
    private void sendFormSaving(final JsonObject submit) {
        String getApiUrlNew = getResources().getString(R.string.getApiUrlNew);
        String saveIkmResume = getResources().getString(R.string.save_quiz_ikm);
        String url = getApiUrlNew + saveIkmResume;
        final String requestBody = submit.toString();

        Request<JSONObject> stringRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialogHelper.dismissProgress();
                        Gson gson = new GsonBuilder().create();
                        // Parsed into ApiIdResponse, as in the number check.
                        ApiIdResponse jsonResponse = gson.fromJson(response.toString(),
                                ApiIdResponse.class);

                        showSaveResult(jsonResponse);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialogHelper.dismissProgress();
                        // On error the quiz dialog stays open, since only showSaveResult closes
                        // it.
                        mDialogHelper.showErrorDialog(error);
                    }
                }
        ) {

            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        // Uses the same shared queue and retry settings as the number check.
        mRequestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // timeout, retries and backoff
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, // time out
                1, // times
                1.0f)); // multiplier

        // Queued here; the success dialog or the error appears when a listener runs.
        mRequestQueue.add(stringRequest);

    }

    /**
     * Loads the totals with a GET request through Volley and draws them with the same
     * showResumeDialog used on newer devices.
     */
    private void sendFormLoadResume() {
        String getApiUrlNew = getResources().getString(R.string.getApiUrlNew);
        String getResumeByYear = getResources().getString(R.string.resume_chart);
        // Base URL plus the totals path, joined the same way as the other two requests.
        String url = getApiUrlNew + getResumeByYear;

        Request<JSONObject> stringRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialogHelper.dismissProgress();
                        // This Gson reads dates as month/day/two-digit year with a 12-hour time
                        // and an AM/PM marker; the format affects only fields that Gson reads as
                        // dates.
                        Gson gson = new GsonBuilder()
                                .setDateFormat("M/d/yy hh:mm a")
                                .create();
                        SurveyResponse jsonResponse = gson.fromJson(response.toString(),
                                SurveyResponse.class);
                        // A Gson-parsed reply ends in the same chart dialog as the Retrofit path.
                        showResumeDialog(jsonResponse);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialogHelper.dismissProgress();
                        // On error the progress is closed and no chart dialog is opened.
                        mDialogHelper.showErrorDialog(error);
                    }
                }
        ) {

            @Override
            public byte[] getBody() {
                try {
                    // Returns an empty body, so the GET request is described by its URL alone.
                    return "".getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", "", "utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        // Uses the same shared queue and retry settings as the two POST requests.
        mRequestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // timeout, retries and backoff
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000, // time out
                1, // times
                1.0f)); // multiplier

        mRequestQueue.add(stringRequest);

    }

}
