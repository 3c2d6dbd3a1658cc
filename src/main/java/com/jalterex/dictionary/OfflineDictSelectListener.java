/*
 * Spinner listener for the offline dictionary, which acts only when external storage is writable.
 * It loads the dictionary list, takes the selected dictionary's name from dictTable row 0 and its
 * file from row 2, and refreshes the lookup button icon to show whether that file is present. It
 * then saves the position as default_offline_dict in jalterex_MLD.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class OfflineDictSelectListener implements AdapterView.OnItemSelectedListener {
    private DictionaryActivity activity;

    OfflineDictSelectListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (DictUtils.isSdCardWritable()) {
            DictUtils.loadDictionaryList(activity);
            // The spinner position indexes dictTable columns directly, so the spinner must list
            // dictionaries in the same order as the list file.
            activity.offlineDictFile = DictUtils.dictTable[2][position];
            activity.offlineDictName = DictUtils.dictTable[0][position];
            activity.offlineDictIndex = position;
            activity.offlineDictReady = DictUtils.updateDownloadIcon(activity.offlineDictFile, activity.lookupButton);
            SharedPreferences preferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("default_offline_dict", activity.offlineDictIndex);
            editor.commit();
        }
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
