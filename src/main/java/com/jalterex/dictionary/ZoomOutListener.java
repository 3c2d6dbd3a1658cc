/*
 * Shrinks the web view's default font size by 15% on each click, and stops once it falls below
 * half of the activity's defaultFontSize.
 */
package com.jalterex.dictionary;

import android.view.View;

/**
 * Class handling zoom clicks
 */
final class ZoomOutListener implements View.OnClickListener {

    private DictionaryActivity activity;

    ZoomOutListener(DictionaryActivity dicAct) {
        this.activity = dicAct;
    }

    /**
     *  Zoom out button action
     */
    @Override
    public final void onClick(View v) {
        int currentFontSize = this.activity.webView.getSettings().getDefaultFontSize();
        int newFontSize;

        // The ratio uses doubles so that integer division can't truncate it. With a default of 16,
        // clicks give 16, 13, 11, 9, 7; then 7/16 ≈ 0.44, so further clicks do nothing.
        if (currentFontSize*1.0/this.activity.defaultFontSize < 0.5) return;

        newFontSize =  (int)(1.0*currentFontSize * 0.85);
        this.activity.webView.getSettings().setDefaultFontSize(newFontSize );
    }

}
