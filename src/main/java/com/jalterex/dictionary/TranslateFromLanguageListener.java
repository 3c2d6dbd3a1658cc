/*
 * Keeps the translate source language in step with its spinner. The position becomes a code
 * through LanguageCodes with "en" as the default, the code is held on TranslateActivity, and the
 * position is saved under default_from_language_t.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class TranslateFromLanguageListener implements AdapterView.OnItemSelectedListener {

	private TranslateActivity activity;

	TranslateFromLanguageListener(TranslateActivity t) {
		activity = t;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		String fromLanguageString = LanguageCodes.translateLanguageCode(position, "en"); //Default is English
		activity.fromLanguage = fromLanguageString;
		// The preferences file is named after activity.className, the same name the to-language
		// listener uses.
		SharedPreferences sp = activity.getSharedPreferences(activity.className, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("default_from_language_t", position);
		ed.commit();
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		// No action - what are they doing anyway?
	}

}
