/*
 * Shows one news post fetched by id. The id comes from the "SEND_ID" string extra, or else from an
 * "id" extra of any type. It is sent with an API key string resource through a Retrofit call. With
 * status 1 the title, post time and HTML content appear, the content rendered in a WebView with a
 * bundled font. Otherwise the progress bar gives way to an error text.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiClient;
import com.example.yoh316_dombajc.androidesamsatjateng.api.ApiService;
import com.example.yoh316_dombajc.androidesamsatjateng.response.ApiRowResponse;

import psi.bppd.jateng.sakpole.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class page_detil_posted extends AppCompatActivity {

    private TextView titleText, dateTimeText, errorText;
    private WebView contentWebView;
    private ProgressBar mProgress;

    /**
     * newsId stays null when neither extra is present, and is passed to the API call as null.
     */
    private String newsId, newsContent;

    // Retrofit 2
    // Api
    private ApiService newsApi;
    // Retrofit Call
    private Call newsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_detil_posted);

        // Toolbar
        Toolbar toolbarPosted = (Toolbar) findViewById(R.id.toolbar_page_detil_posted);
        toolbarPosted.setTitle(getString(R.string.title_detil_posted));
        toolbarPosted.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The toolbar is not installed as the action bar; its own navigation listener closes the
        // screen.
        toolbarPosted.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // View
        contentWebView = (WebView) findViewById(R.id.r_content_posted);
        titleText = (TextView) findViewById(R.id.r_title_posted);
        dateTimeText = (TextView) findViewById(R.id.r_datetime_posted);
        errorText = (TextView) findViewById(R.id.r_pesan_error);
        mProgress = (ProgressBar) findViewById(R.id.prog_load_detil);


        // Get Id
        if (getIntent().getStringExtra("SEND_ID") != null ){
            // Dapatkan id dari intent
            newsId = getIntent().getStringExtra("SEND_ID");
        }else{
            // Dapatkan id dari bundle
            Bundle extras = getIntent().getExtras();
            if (extras != null){
                // Each extra is scanned and the one under "id" is kept, converted with toString so
                // a numeric id also works: 42 becomes "42".
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (key.equals("id")){
                        newsId = value.toString();
                    }
                }
            }
        }
        // Retrofit 2
        // Retrofit
        newsApi = ApiClient.createPadService(ApiService.class);
        // Melakukan Call
        newsCall = newsApi.getPostedById(newsId,getString(R.string.key_api_news));
        // Retrofit calls these back on the main thread on Android, so the views are updated
        // directly.
        newsCall.enqueue(new Callback<ApiRowResponse>() {
            @Override
            public void onResponse(Call<ApiRowResponse> call, Response<ApiRowResponse> response) {
                if (response.isSuccessful()){
                    // Api error adalah 0 = false
                    if (response.body().getStatus() == 1){

                        // Title and post time are shown exactly as the row holds them.
                        titleText.setText(response.body().getRow().title);
                        dateTimeText.setText(response.body().getRow().posted);

                        newsContent = response.body().getRow().contentPosted;
                        contentWebView.getSettings().setJavaScriptEnabled(true);
                        // The base URL points at the app's assets, so the CSS font url
                        // "fonts/nc.ttf" loads the bundled file; images are capped at the screen
                        // width and keep their aspect ratio.
                        contentWebView.loadDataWithBaseURL("file:///android_asset/","<style>img{display: inline;height: auto;max-width: 100%;} @font-face {\n" +
                                "    font-family: MyFont;\n" +
                                "    src: url(\"fonts/nc.ttf\")\n" +
                                "}\n" +
                                "body {\n" +
                                "    font-family: MyFont;\n"+
                                "    font-size: medium;\n" +
                                "    text-align: justify;\n" +
                                "}</style><body>"+ newsContent + "</body>", "text/html", "UTF-8", null);

                        // The progress bar gives way to the content; the error text stays as it
                        // was.
                        mProgress.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        dateTimeText.setVisibility(View.VISIBLE);
                        contentWebView.setVisibility(View.VISIBLE);
                    }else{
                        // Tampil error
                        errorText.setText(response.body().getDescription());
                        // With any status other than 1, the server's description is shown in place
                        // of the content.
                        mProgress.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A non-2xx reply shows its code, for example "onResponse 404".
                    errorText.setText("onResponse " + String.valueOf(response.code()));
                    mProgress.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ApiRowResponse> call, Throwable t) {
                // Network or conversion failures show "onFailure " followed by the exception
                // message.
                errorText.setText("onFailure " + t.getMessage());
                mProgress.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        });
    }
}
