/*
 * Moves the activity's web view forward one page when its history allows, and does nothing
 * otherwise.
 */
package com.jalterex.dictionary;

import android.view.View;

/**
 * Class handling forward clicks
 */
final class ForwardClickListener implements View.OnClickListener {

    private DictionaryActivity activity;

    ForwardClickListener(DictionaryActivity dicAct) {
        this.activity = dicAct;
    }

    @Override
    public final void onClick(View v) {
        if(activity.webView.canGoForward())
            activity.webView.goForward();
    }
	
}
