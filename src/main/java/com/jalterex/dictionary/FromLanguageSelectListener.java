package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class FromLanguageSelectListener
        implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    FromLanguageSelectListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.fromLang = LanguageCodes.getLanguageCode(i, "en");
        SharedPreferences sharedpreferences = activity.getSharedPreferences(
                "jalterex_MLD", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("default_from_language_d", i);
        editor.commit();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
