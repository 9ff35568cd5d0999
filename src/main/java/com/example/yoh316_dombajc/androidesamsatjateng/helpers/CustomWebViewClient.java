package com.example.yoh316_dombajc.androidesamsatjateng.helpers;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Set on a guide's WebView so that the pages it links to open inside it, not in a browser.
 */
public class CustomWebViewClient extends WebViewClient {
    /**
     * The context is not kept. Setting any WebViewClient makes links load in the view.
     */
    public CustomWebViewClient(Context context) {
    }
}
