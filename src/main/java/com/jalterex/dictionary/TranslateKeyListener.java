/*
 * Runs a translation when Enter is pressed in the translate input; only the Enter key-down event
 * is consumed, so other keys reach the field.
 */
package com.jalterex.dictionary;

import android.view.KeyEvent;
import android.view.View;

final class TranslateKeyListener implements View.OnKeyListener {

	private TranslateActivity activity;

	TranslateKeyListener(TranslateActivity t) {
		activity = t;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean processed = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			TranslateActivity.translate(activity);
			processed = true; // End of processing our enter key
		}
		return processed;
	}

	
}
