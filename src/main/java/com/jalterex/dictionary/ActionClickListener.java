/*
 * Click handler that switches the owning dictionary screen to full screen by passing the activity
 * to its static enterFullScreen method.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ActionClickListener
        implements View.OnClickListener {
    private DictionaryActivity activity;

    ActionClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        DictionaryActivity.enterFullScreen(activity);
    }
}
