/*
 * Refreshes the Speak screen's text counter on every edit of the watched text; only onTextChanged
 * acts, and the before and after callbacks are empty.
 */
package com.jalterex.dictionary;

import android.text.Editable;
import android.text.TextWatcher;

final class SpeakTextWatcher implements TextWatcher {

	private SpeakActivity activity;

	SpeakTextWatcher(SpeakActivity a) {
		activity = a;
	}

	public void afterTextChanged(Editable s) {
		// No action here
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// No action here
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		SpeakActivity.updateTextCount(activity);
	}

}
