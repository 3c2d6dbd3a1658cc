package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class WiktionarySelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    WiktionarySelectListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.wiktionaryLang = LanguageCodes.getWiktionaryCode(i, "en");
        SharedPreferences sharedpreferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("default_wiktionary", i);
        editor.commit();
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
