/*
 * Switches the dictionary screen to offline mode. It sets dictType to 102 and shows only the
 * offline layout. It clears any lookup in progress, re-enables the lookup button, recomputes
 * offlineDictReady from the current dictionary file, and updates the button label and hint.
 * Finally it saves the mode.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class OfflineModeListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	OfflineModeListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dictType = 102;
		activity.googleLayout.setVisibility(View.GONE);
		activity.offlineLayout.setVisibility(View.VISIBLE);
		activity.wiktionaryLayout.setVisibility(View.GONE);
		activity.dictTypeLayout.setVisibility(View.GONE);
		DictionaryActivity.clearLookupInProgress(activity);
		activity.lookupButton.setEnabled(true);
		activity.offlineDictReady = DictUtils.updateDownloadIcon(activity.offlineDictFile, activity.lookupButton);
		activity.dictTypeButton.setText(R.string.offlineS);
		activity.inputField.setHint(R.string.offlineSHint);
		// The type is saved as dict_type in the jalterex_MLD preferences. commit writes
		// synchronously. The value 102 must match the value that EnterKeyListener tests for
		// offline lookups.
		SharedPreferences preferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("dict_type", 102);
		editor.commit();
	}
}
