package com.jalterex.dictionary;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DictionaryChromeClient extends WebChromeClient {
    private DictionaryActivity activity;

    DictionaryChromeClient(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onProgressChanged(WebView webview, int i) {
        activity.loadingProgress.setProgress(i);
    }
}
