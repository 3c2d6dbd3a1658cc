package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class OfflineDictSelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    OfflineDictSelectListener(DictionaryActivity dictionaryactivity) {
        activity = dictionaryactivity;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        if (DictUtils.isSdCardWritable()) {
            DictUtils.loadDictionaryList(activity);
            activity.offlineDictFile = DictUtils.dictTable[2][i];
            activity.offlineDictName = DictUtils.dictTable[0][i];
            activity.offlineDictIndex = i;
            activity.offlineDictReady = DictUtils.updateDownloadIcon(activity.offlineDictFile, activity.lookupButton);
            SharedPreferences sharedpreferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("default_offline_dict", activity.offlineDictIndex);
            editor.commit();
        }
    }

    public final void onNothingSelected(AdapterView adapterview) {
    }
}
