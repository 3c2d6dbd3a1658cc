/*
 * Swaps the from and to language spinner positions. Both positions are read before either is set,
 * so the second setSelection still uses the original value.
 */
package com.jalterex.dictionary;

import android.view.View;

final class TranslateSwapListener implements View.OnClickListener {

	private TranslateActivity activity;

	TranslateSwapListener(TranslateActivity t) {
		activity = t;
	}

	public final void onClick(View v) {
		int fromLang = activity.fromLanguageSpinner.getSelectedItemPosition();
		int toLang = activity.toLanguageSpinner.getSelectedItemPosition();
		activity.fromLanguageSpinner.setSelection(toLang);
		activity.toLanguageSpinner.setSelection(fromLang);
	}

}
