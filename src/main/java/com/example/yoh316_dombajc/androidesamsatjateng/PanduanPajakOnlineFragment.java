/*
 * Shows the online tax payment guide as a web page inside the fragment. onCreateView inflates the
 * layout, gives the WebView a CustomWebViewClient built from the host activity, turns JavaScript
 * on and loads the manual-book base string with a fixed path appended. A pull-to-refresh gesture
 * reloads that same WebView.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PanduanPajakOnlineFragment extends Fragment {


    /**
     * Kept as fields so the refresh listener, created later in onCreateView, can reach the same
     * WebView and layout after the method returns.
     */
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;



    public PanduanPajakOnlineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_frag_page_panduan_penggunaan_pajak_online, container, false);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_refresh);
        webView = (WebView) rootView.findViewById(R.id.webpage);
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new CustomWebViewClient(getActivity()));
        webSettings.setJavaScriptEnabled(true);

        // The path is appended with no separator, so the base string resource has to end with
        // whatever the server expects before it.
        webView.loadUrl(getResources().getString(R.string.urlmanualbook)+"tata_cara_pajak_online");

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        webView.reload();
                        // reload() returns before the page has finished, so the spinner is cleared
                        // at once, not when loading ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        return rootView;
    }


}
