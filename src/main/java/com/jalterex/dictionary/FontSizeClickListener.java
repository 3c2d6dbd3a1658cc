/*
 * Enlarges the WebView's default font by 15% per click, truncated to an int, and does nothing once
 * the size is more than twice the activity's defaultFontSize; e.g. 16 becomes 18, since 18.4 is
 * truncated.
 */
package com.jalterex.dictionary;

import android.view.View;

final class FontSizeClickListener
        implements View.OnClickListener {
    private DictionaryActivity activity;

    FontSizeClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int currentSize = activity.webView.getSettings().getDefaultFontSize();
        if (currentSize * 1.0 / activity.defaultFontSize > 2.0) {
            return;
        }
        activity.webView.getSettings().setDefaultFontSize((int) (currentSize * 1.0 * 1.15));
    }
}
