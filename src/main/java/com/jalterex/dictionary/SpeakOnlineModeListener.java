/*
 * Switches the Speak screen to online mode: the online spinner and the text counter appear, the
 * counter is refreshed, and speaking is enabled only when DeviceRegistry.registered is set.
 */
package com.jalterex.dictionary;

import android.view.View;
import android.widget.Toast;

final class SpeakOnlineModeListener implements View.OnClickListener {

	private SpeakActivity activity;

	SpeakOnlineModeListener(SpeakActivity s) {
		activity = s;
	}

	public final void onClick(View v) {
		activity.onlineLanguageSpinner.setVisibility(View.VISIBLE);
		activity.onlineTextCountView.setVisibility(View.VISIBLE);
		activity.offlineLanguageSpinner.setVisibility(View.GONE);
		SpeakActivity.updateTextCount(activity);
		// An unregistered device gets a disabled speak button and a long toast instead.
		if (DeviceRegistry.registered) {
			activity.speakButton.setEnabled(true);
		} else {
			activity.speakButton.setEnabled(false);
			Toast toast = Toast.makeText(activity, R.string.tts_online_pro,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
