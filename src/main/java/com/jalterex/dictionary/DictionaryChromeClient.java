/*
 * Copies the WebView's page-load progress onto the dictionary activity's loadingProgress bar as
 * each progress update arrives.
 */
package com.jalterex.dictionary;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DictionaryChromeClient extends WebChromeClient {
    private DictionaryActivity activity;

    DictionaryChromeClient(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView view, int progress) {
        activity.loadingProgress.setProgress(progress);
    }
}
