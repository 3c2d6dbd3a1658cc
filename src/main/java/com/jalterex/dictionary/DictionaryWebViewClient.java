/*
 * Drives the dictionary activity's result WebView. When a page starts it shows both progress
 * indicators. When a page finishes it hides them, re-enables the lookup, swap and word-of-the-day
 * buttons, records a flagged lookup in history, clears pending flags and hides the keyboard.
 * Shared activity fields (lookupInProgress, cacheReady, dictType, offlineLookupPending,
 * wotdLoading) decide which finish steps run, and link taps never load inside this view.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedList;

final class DictionaryWebViewClient extends WebViewClient {
    private DictionaryActivity activity;

    DictionaryWebViewClient(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        activity.setTitle(R.string.multilangdict_title);
        activity.interProgress.setVisibility(View.INVISIBLE);
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        activity.lookupButton.setEnabled(true);
        activity.swapGroupButton.setEnabled(true);
        activity.wotdButton.setEnabled(true);
        // History is written only for a lookup the activity flagged, and only when the cache
        // directory is ready. The file is reloaded first so that HistoryStore.history matches what
        // is on disk before the new entry is added.
        if (activity.lookupInProgress) {
            if (activity.cacheReady) {
                HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyPath);
                // This type-0 entry remains when dictType is not 100, 101 or 102, or for 102 when
                // storage is not writable.
                HistoryEntry entry = new HistoryEntry(0, "", "", "", "", "");
                // Type 100 records the from and to languages, 101 the Wiktionary language, and 102
                // row 1 of dictTable for the selected offline dictionary, each together with the
                // query text.
                if (activity.dictType == 100) {
                    entry = new HistoryEntry(activity.dictType, activity.fromLang, activity.toLang, "", "", activity.queryText);
                } else if (activity.dictType == 102) {
                    if (DictUtils.isSdCardWritable()) {
                        // Makes sure dictTable is loaded before it is indexed with
                        // offlineDictIndex.
                        DictUtils.loadDictionaryList(activity);
                        entry = new HistoryEntry(activity.dictType, "", "", "", DictUtils.dictTable[1][activity.offlineDictIndex], activity.queryText);
                    }
                } else if (activity.dictType == 101) {
                    entry = new HistoryEntry(activity.dictType, "", "", activity.wiktionaryLang, "", activity.queryText);
                }
                // The history file is rewritten only when addToHistory reports that the entry was
                // added.
                boolean added = HistoryStore.addToHistory(entry);
                if (added) {
                    HistoryStore.save(HistoryStore.history, activity.historyPath);
                }
            }
            DictionaryActivity.clearLookupInProgress(activity);
        }
        if (activity.offlineLookupPending) {
            DictionaryActivity.clearOfflineLookupPending(activity);
        }
        if (activity.wotdLoading) {
            // For a word-of-the-day page, loading a javascript: URL passes the inner HTML of the
            // element with id iwotd to showWotd on the HTMLOUT JavaScript interface.
            activity.webView.loadUrl("javascript:window.HTMLOUT.showWotd(document.getElementById('iwotd').innerHTML);");
        }
        DictUtils.hideKeyboard(activity.getApplicationContext(), activity.inputField);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.loadingProgress.getVisibility() != View.VISIBLE) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        if (activity.interProgress.getVisibility() != View.VISIBLE) {
            activity.interProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true for every URL, so the embedded view never navigates by itself. The offline
     * relative_serach URL starts an offline lookup, twitter.com links open in an external viewer,
     * and any other link has its Google redirect unwrapped and opens in DmWebView with request
     * code 333.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://offline.dict/relative_serach.html" + "?w=")) {
            DictionaryActivity.lookupOffline(activity, true);
        } else if (url.contains("twitter.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
        } else {
            String target = DictUtils.unwrapGoogleRedirect(url);
            Intent pageIntent = new Intent(activity, DmWebView.class);
            pageIntent.putExtra("com.jalterex.dictionary.DmWebViewClient.online.uri", target);
            activity.startActivityForResult(pageIntent, 333);
        }
        return true;
    }
}
