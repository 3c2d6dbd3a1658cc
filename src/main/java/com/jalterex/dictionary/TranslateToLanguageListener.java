/*
 * Target-side counterpart of the from-language listener. The spinner position becomes a code
 * through LanguageCodes with "es" as the default, the code is held as toLanguage, and the position
 * is saved under default_to_language_t.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class TranslateToLanguageListener implements AdapterView.OnItemSelectedListener {

	private TranslateActivity activity;

	TranslateToLanguageListener(TranslateActivity t) {
		activity = t;
	}

	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		String toLanguageString = LanguageCodes.translateLanguageCode(position, "es");
		activity.toLanguage = toLanguageString;
		SharedPreferences sp = activity.getSharedPreferences(activity.className, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("default_to_language_t", position);
		// commit writes synchronously, so the choice is stored before the handler returns.
		ed.commit();
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		// No action - what are they doing anyway?
	}

}
