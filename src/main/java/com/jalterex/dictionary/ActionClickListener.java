package com.jalterex.dictionary;

import android.view.View;

final class ActionClickListener
        implements android.view.View.OnClickListener {
    private DictionaryActivity activity;

    ActionClickListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onClick(View view) {
        DictionaryActivity.enterFullScreen(activity);
    }
}
