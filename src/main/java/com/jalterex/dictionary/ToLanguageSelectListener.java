/*
 * Spinner listener for the target language. It maps the selected position to a language code
 * through LanguageCodes, passing "es" as the default, and stores the code in the activity's
 * toLang. It also saves the raw position as default_to_language_d in the private jalterex_MLD
 * preferences.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ToLanguageSelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    ToLanguageSelectListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.toLang = LanguageCodes.getLanguageCode(position, "es");
        SharedPreferences preferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("default_to_language_d", position);
        editor.commit();
    }

    /**
     * Clearing the selection leaves toLang and the saved position unchanged.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
