/*
 * Turns the offline language spinner position into a locale code. The code is stored on
 * SpeakActivity and saved under default_language_offline in the TTSActivity preferences.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class SpeakOfflineLanguageListener implements AdapterView.OnItemSelectedListener {

	private SpeakActivity activity;

	SpeakOfflineLanguageListener(SpeakActivity s) {
		activity = s;
	}

	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
		String languageString = "us"; //Default
		// Positions 0 to 5 map to fixed codes; any other position falls back to "us", the same
		// value as the initial default.
		switch(position) {
		case 0:
			languageString = "en_US"; //American English
			break;
		case 1:
			languageString = "en_GB"; //British English
			break;
		case 2:
			languageString = "fr_FR"; //French
			break;
		case 3: //German
			languageString = "de_DE";
			break;
		case 4: //Italian
			languageString = "it_IT";
			break;
		case 5: //Spanish
			languageString = "es";
			break;
		default: //USA English
			languageString = "us";
			break;
		}
		activity.offlineLanguageCode = languageString;
		SharedPreferences sp = activity.getSharedPreferences("TTSActivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("default_language_offline", activity.offlineLanguageCode);
		// commit writes synchronously, so the choice is on disk before the handler returns.
		ed.commit();
	}

	public final void onNothingSelected(AdapterView<?> parent) {
		// No action
	}

}
