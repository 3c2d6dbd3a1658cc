package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class ToLanguageSelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    ToLanguageSelectListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.toLang = LanguageCodes.getLanguageCode(i, "es");
        SharedPreferences sharedpreferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("default_to_language_d", i);
        editor.commit();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
