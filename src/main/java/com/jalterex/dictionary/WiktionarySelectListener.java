/*
 * Spinner listener for the Wiktionary language. It maps the selected position to a code through
 * LanguageCodes.getWiktionaryCode, passing "en" as the default, and stores it in the activity's
 * wiktionaryLang. It also saves the raw position as default_wiktionary in jalterex_MLD.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class WiktionarySelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    WiktionarySelectListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.wiktionaryLang = LanguageCodes.getWiktionaryCode(position, "en");
        SharedPreferences preferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_wiktionary", position);
        editor.commit();
    }

    /**
     * Clearing the selection leaves wiktionaryLang and the saved position unchanged.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
