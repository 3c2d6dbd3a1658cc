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

    DictionaryWebViewClient(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onPageFinished(WebView webview, String s) {
        activity.setTitle(R.string.multilangdict_title);
        activity.interProgress.setVisibility(View.INVISIBLE);
        activity.loadingProgress.setVisibility(View.INVISIBLE);
        activity.lookupButton.setEnabled(true);
        activity.swapGroupButton.setEnabled(true);
        activity.wotdButton.setEnabled(true);
        if (activity.lookupInProgress) {
            if (activity.cacheReady) {
                HistoryStore.history = (LinkedList) HistoryStore.load(activity.historyPath);
                HistoryEntry historyentry = new HistoryEntry(0, "", "", "", "", "");
                if (activity.dictType == 100) {
                    historyentry = new HistoryEntry(activity.dictType, activity.fromLang, activity.toLang, "", "", activity.queryText);
                } else if (activity.dictType == 102) {
                    if (DictUtils.isSdCardWritable()) {
                        DictUtils.loadDictionaryList(activity);
                        historyentry = new HistoryEntry(activity.dictType, "", "", "", DictUtils.dictTable[1][activity.offlineDictIndex], activity.queryText);
                    }
                } else if (activity.dictType == 101) {
                    historyentry = new HistoryEntry(activity.dictType, "", "", activity.wiktionaryLang, "", activity.queryText);
                }
                boolean flag = HistoryStore.addToHistory(historyentry);
                if (flag) {
                    HistoryStore.save(HistoryStore.history, activity.historyPath);
                }
            }
            DictionaryActivity.clearLookupInProgress(activity);
        }
        if (activity.offlineLookupPending) {
            DictionaryActivity.clearOfflineLookupPending(activity);
        }
        if (activity.wotdLoading) {
            activity.webView.loadUrl("javascript:window.HTMLOUT.showWotd(document.getElementById('iwotd').innerHTML);");
        }
        DictUtils.hideKeyboard(activity.getApplicationContext(), activity.inputField);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        if (activity.loadingProgress.getVisibility() != View.VISIBLE) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        if (activity.interProgress.getVisibility() != View.VISIBLE) {
            activity.interProgress.setVisibility(View.VISIBLE);
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        if (s.startsWith("http://offline.dict/relative_serach.html" + "?w=")) {
            DictionaryActivity.lookupOffline(activity, true);
        } else if (s.contains("twitter.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(s));
            activity.startActivity(intent);
        } else {
            String s1 = DictUtils.unwrapGoogleRedirect(s);
            Intent intent1 = new Intent(activity, DmWebView.class);
            intent1.putExtra("com.jalterex.dictionary.DmWebViewClient.online.uri", s1);
            activity.startActivityForResult(intent1, 333);
        }
        return true;
    }
}
