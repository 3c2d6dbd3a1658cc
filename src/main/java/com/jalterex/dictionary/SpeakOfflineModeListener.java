/*
 * When offline mode is chosen, this shows only the offline language spinner, hides the online
 * spinner and the text counter, and enables the speak button.
 */
package com.jalterex.dictionary;

import android.view.View;

final class SpeakOfflineModeListener implements View.OnClickListener {

	private SpeakActivity activity;

	SpeakOfflineModeListener(SpeakActivity s) {
		activity = s;
	}

	public final void onClick(View v) {
		activity.offlineLanguageSpinner.setVisibility(View.VISIBLE);
		activity.onlineTextCountView.setVisibility(View.GONE);
		activity.onlineLanguageSpinner.setVisibility(View.GONE);
		activity.speakButton.setEnabled(true);
	}

}
