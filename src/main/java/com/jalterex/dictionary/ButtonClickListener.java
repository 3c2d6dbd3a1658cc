package com.jalterex.dictionary;

import android.view.View;

final class ButtonClickListener
        implements android.view.View.OnClickListener {
    private DictionaryActivity activity;

    ButtonClickListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onClick(View view) {
        activity.updateDictTypeView();
    }
}
