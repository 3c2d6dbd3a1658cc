/*
 * Retry handler that runs the same translate call again for the activity.
 */
package com.jalterex.dictionary;

import android.view.View;

final class TranslateRetryListener implements View.OnClickListener {

	private TranslateActivity activity;

	TranslateRetryListener(TranslateActivity t) {
		activity = t;
	}

	public final void onClick(View v) {
		TranslateActivity.translate(activity);
	}

}
