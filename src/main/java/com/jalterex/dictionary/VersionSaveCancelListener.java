package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

final class VersionSaveCancelListener implements DialogInterface.OnCancelListener {
    private DictionaryActivity activity;
    private SharedPreferences preferences;
    private PackageInfo packageInfo;

    VersionSaveCancelListener(DictionaryActivity dictionaryactivity, SharedPreferences sharedpreferences, PackageInfo packageinfo) {
        activity = dictionaryactivity;
        preferences = sharedpreferences;
        packageInfo = packageinfo;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DictUtils.PREF_WHAT_NEW_KEY, packageInfo.versionName);
        editor.commit();
    }
}
