/*
 * Records the online speech language chosen in the spinner. Its name, looked up with "English"
 * passed as the default, and its position go to SpeakActivity, and the name is saved under
 * default_language_online.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class SpeakOnlineLanguageListener implements AdapterView.OnItemSelectedListener {

	private SpeakActivity activity;

	SpeakOnlineLanguageListener(SpeakActivity s) {
		activity = s;
	}

	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		String onlineLanguageString = LanguageCodes.ttsLanguageName(position, "English");
		activity.onlineLanguage = onlineLanguageString;
		// Only the name is written to preferences; the index is kept on the activity alone.
		activity.onlineLanguageIndex = position;
		SharedPreferences sp = activity.getSharedPreferences("TTSActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("default_language_online", activity.onlineLanguage); //Default is English
		ed.commit();
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		// No action
	}

}
