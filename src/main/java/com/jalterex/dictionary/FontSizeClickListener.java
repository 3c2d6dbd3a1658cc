package com.jalterex.dictionary;

import android.view.View;

final class FontSizeClickListener
        implements android.view.View.OnClickListener {
    private DictionaryActivity activity;

    FontSizeClickListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onClick(View view) {
        int i = activity.webView.getSettings().getDefaultFontSize();
        double d = 1.0D * (double) i;
        if (d / (double) activity.defaultFontSize > 2D) {
            return;
        } else {
            activity.webView.getSettings().setDefaultFontSize((int) ((1.0D * (double) i) * 1.1499999999999999D));
            return;
        }
    }
}
