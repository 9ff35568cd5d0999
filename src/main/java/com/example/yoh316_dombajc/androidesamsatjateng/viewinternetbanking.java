/*
 * Shows the web page whose address arrives in the launching Intent's URL_LINK extra, inside a
 * WebView with JavaScript enabled. Back first steps through the page history. Once no history is
 * left, it asks for confirmation before finishing the activity.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import psi.bppd.jateng.sakpole.R;

public class viewinternetbanking extends AppCompatActivity {

    private WebView webView;
    /**
     * Holds this activity for building the exit dialog; it is set at the start of onCreate.
     */
    private Activity activity;

    protected void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Konfirmasi");
        builder.setMessage("Keluar dari Internet Banking ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // No action is needed here, because AlertDialog buttons dismiss the dialog on their own.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }
        else{
            showExitDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewinternetbanking);
        activity = this;

        String url;
        Context context=getApplicationContext();

        RelativeLayout coordinatorLayout = (RelativeLayout) findViewById(R.id.coordinator_layout);
        webView = (WebView) findViewById(R.id.webinternetbanking);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        // The launching Intent must carry extras with URL_LINK. Without any extras, getExtras()
        // returns null and the next line throws.
        Bundle bdl = getIntent().getExtras();
        url = bdl.getString("URL_LINK");

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);

    }
}
