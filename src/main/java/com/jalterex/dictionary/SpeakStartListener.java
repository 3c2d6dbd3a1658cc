/*
 * Starts speech on click: when the offline radio is checked, offline speech runs; otherwise online
 * speech runs only while a network connection is reported, and with none nothing happens.
 */
package com.jalterex.dictionary;

import android.view.View;

final class SpeakStartListener implements View.OnClickListener {

	private SpeakActivity activity;

	SpeakStartListener(SpeakActivity s) {
		activity = s;
	}

	public final void onClick(View v) {
		if (activity.offlineRadio.isChecked()) {
			SpeakActivity.speakOffline(activity);
		} else if (DictUtils.isNetworkConnected(activity)) {
			//We're online
			SpeakActivity.speakOnline(activity);
		} else {
			//We're not online. Do nothing
		}
	}

}
