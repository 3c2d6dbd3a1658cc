/*
 * Spinner listener for the source language. It maps the selected position to a language code
 * through LanguageCodes, passing "en" as the default, and stores the code in the activity's
 * fromLang. It also saves the raw position as default_from_language_d in the private jalterex_MLD
 * preferences and commits synchronously.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class FromLanguageSelectListener
        implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    FromLanguageSelectListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.fromLang = LanguageCodes.getLanguageCode(position, "en");
        SharedPreferences preferences = activity.getSharedPreferences(
                "jalterex_MLD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_from_language_d", position);
        editor.commit();
    }

    /**
     * Clearing the selection leaves fromLang and the saved position unchanged.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
