/*
 * Dialog button handler that saves the package versionName under DictUtils.PREF_WHAT_NEW_KEY and
 * commits synchronously.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/*
 * Listener for button to save version information
 */
final class SaveVersionClickListener implements DialogInterface.OnClickListener {
	private DictionaryActivity activity;
	/**
	 * The preferences and package info are captured when the handler is built. The saved version
	 * is therefore the one read when the dialog was created.
	 */
	private SharedPreferences preferences;
	private PackageInfo packageInfo;
	
	SaveVersionClickListener(DictionaryActivity activity, SharedPreferences preferences, PackageInfo packageInfo){
		this.activity = activity;
		this.preferences = preferences;
		this.packageInfo = packageInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DictUtils.PREF_WHAT_NEW_KEY, packageInfo.versionName);
		editor.commit();
	}
}
