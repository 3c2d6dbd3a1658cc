/*
 * WebView client for the translation activity. It shows both progress indicators when a page
 * starts and hides them when it finishes. After a translation load it re-enables the lookup and
 * swap buttons and records the query in history as type 105. Every finish clears the loading flag
 * and refreshes the page buttons, and link taps never load inside this view.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedList;

final class TranslateWebViewClient extends WebViewClient {
    private TranslateActivity activity;

    TranslateWebViewClient(TranslateActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        activity.interstitialProgress.setVisibility(View.INVISIBLE);
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        if (activity.loading) {
            activity.lookupButton.setEnabled(true);
            activity.swapButton.setEnabled(true);
            if (activity.cacheDirReady) {
                // The history file is reloaded before the entry is added, and it is rewritten only
                // when addToHistory reports that the entry was added.
                HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyFilePath);
                HistoryEntry entry = new HistoryEntry(105, activity.fromLanguage, activity.toLanguage, "", "", activity.query);
                boolean added = HistoryStore.addToHistory(entry);
                if (added) {
                    HistoryStore.save(HistoryStore.history, activity.historyFilePath);
                }
            }
        }
        // This runs after every page finish, not only after a translation, so the loading flag is
        // cleared even for pages loaded some other way.
        TranslateActivity.clearLoading(activity);
        TranslateActivity.updatePageButtons(activity);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.loadingProgress.getVisibility() != View.VISIBLE) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        if (activity.interstitialProgress.getVisibility() != View.VISIBLE) {
            activity.interstitialProgress.setVisibility(View.VISIBLE);
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The Google redirect is unwrapped before the twitter.com check, so an unwrapped Twitter
        // target also opens externally. Every other link goes to DmWebView with request code 333.
        url = DictUtils.unwrapGoogleRedirect(url);
        if (url.contains("twitter.com")) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(viewIntent);
            return true;
        }
        Intent intent = new Intent(activity, DmWebView.class);
        intent.putExtra("com.jalterex.dictionary.DmWebViewClient.online.uri", url);
        activity.startActivityForResult(intent, 333);
        return true;
    }
}
