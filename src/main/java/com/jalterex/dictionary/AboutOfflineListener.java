/*
 * Opens the address held in the offline string resource through an ACTION_VIEW intent, started
 * from the About activity on each click.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutOfflineListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutOfflineListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Intent offlineIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(activity.getString(R.string.jalterex_mdict_offline)));
		activity.startActivity(offlineIntent);
	}

}
