/*
 * Copies the translate WebView's load progress, reported from 0 to 100, into the activity's
 * progress bar on each update.
 */
package com.jalterex.dictionary;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TranslateProgressClient extends WebChromeClient {
    private TranslateActivity activity;

    TranslateProgressClient(TranslateActivity translationActivity) {
        activity = translationActivity;
    }

    public final void onProgressChanged(WebView view, int progress) {
        activity.loadingProgress.setProgress(progress);
    }
}
