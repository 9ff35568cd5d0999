/*
 * Loads one guide page, the manualbook base URL from resources plus a fixed page name, into a
 * JavaScript-enabled WebView that uses CustomWebViewClient. Pulling down reloads the page.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.yoh316_dombajc.androidesamsatjateng.helpers.CustomWebViewClient;

import psi.bppd.jateng.sakpole.R;

/**
 * Guide for blocking a vehicle online: the manual-book page in a WebView, reloaded by pulling down.
 */
public class PanduanFragment extends Fragment {
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_frag_page_panduan_blokir_online, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.pull_refresh);
        webView = rootView.findViewById(R.id.webpage);
        webView.setWebViewClient(new CustomWebViewClient(getActivity()));
        webView.getSettings().setJavaScriptEnabled(true);
        // The page name is appended straight to the resource string, so any separator has to be
        // part of that string.
        webView.loadUrl(getResources().getString(R.string.urlmanualbook) + "tata_cara_blokir_online");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner is cleared right after the reload starts, not when the page finishes
                // loading.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }
}
