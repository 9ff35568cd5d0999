package com.example.yoh316_dombajc.androidesamsatjateng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import psi.bppd.jateng.sakpole.R;

/**
 * The in-app payment screen: a billing code is paid through a Finnet payment code or on the
 * internet-banking page.
 */
public class epayment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epayment);
    }

    /**
     * Public with a single View parameter, the form an android:onClick attribute requires.
     * Renaming the method breaks such a binding.
     */
    public void openFinnet(View view) {
        Intent intent = new Intent(this, sakpolepayment.class);
        // The transaction type comes from a string resource and is passed under the CODEFINET key.
        intent.putExtra("CODEFINET", getString(R.string.finnet_trax_type));
        startActivity(intent);
    }

    public void openInternetBanking(View view) {
        Intent intent = new Intent(this, viewinternetbanking.class);
        intent.putExtra("URL_LINK", getString(R.string.url_internet_banking));
        startActivity(intent);
    }
}
