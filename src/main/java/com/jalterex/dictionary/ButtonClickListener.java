/*
 * Click handler that asks the owning dictionary activity to refresh its dictionary-type view each
 * time the attached view is clicked.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ButtonClickListener
        implements View.OnClickListener {
    private DictionaryActivity activity;

    ButtonClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.updateDictTypeView();
    }
}
