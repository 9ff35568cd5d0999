/*
 * Shows one payment-guide page in a fragment. onCreateView inflates the layout, loads a fixed path
 * under the urlmanualbook base address into the WebView, and makes a pull-down gesture reload it.
 * The refresh listener reads both view fields set here.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.yoh316_dombajc.androidesamsatjateng.helpers.CustomWebViewClient;

import psi.bppd.jateng.sakpole.R;

public class Frag_page_panduan_pembayaran_lupa_kode_bayar extends Fragment {
    private WebView webView;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_frag_page_panduan_pembayaran_lupa_kode_bayar, container, false);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.pull_refresh);
        webView = (WebView) v.findViewById(R.id.webpage);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new CustomWebViewClient(getActivity()));
        webSettings.setJavaScriptEnabled(true);
        String url = getResources().getString(R.string.urlmanualbook);
        // The path is joined to the base with no separator, so any slash between them must already
        // be in the resource string.
        webView.loadUrl(url + "tata_cara_pembayaran/lupa_kode");
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is switched off in the same call as reload(), so it vanishes before
                // the page has reloaded.
                swipeRefresh.setRefreshing(false);
            }
        });
        return v;
    }
}
