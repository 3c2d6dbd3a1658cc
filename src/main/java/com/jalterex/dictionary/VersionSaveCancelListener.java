/*
 * Dialog cancel handler that stores the versionName of the given PackageInfo under
 * PREF_WHAT_NEW_KEY in the given preferences. It commits synchronously, so the value is written
 * before onCancel returns.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

final class VersionSaveCancelListener implements DialogInterface.OnCancelListener {
    private DictionaryActivity activity;
    private SharedPreferences preferences;
    private PackageInfo packageInfo;

    VersionSaveCancelListener(DictionaryActivity activity, SharedPreferences preferences, PackageInfo packageInfo) {
        this.activity = activity;
        this.preferences = preferences;
        this.packageInfo = packageInfo;
    }

    public final void onCancel(DialogInterface dialog) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(DictUtils.PREF_WHAT_NEW_KEY, packageInfo.versionName);
        editor.commit();
    }
}
