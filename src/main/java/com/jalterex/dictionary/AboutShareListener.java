/*
 * Shares a plain-text recommendation of the app, with a subject and a body, through the system
 * share chooser when the About share control is clicked.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class AboutShareListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutShareListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		//Use share
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Wow! Check out the Multi Lang Dictionary for Android!");
		share.putExtra(android.content.Intent.EXTRA_TEXT, "This dictionary app is perfect and has tons of neat features! http://dictionary-app.example/share");
		try {
			// createChooser makes the picker appear every time; if starting it throws, a short
			// activity_not_found toast is shown and the screen carries on.
			activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
		} catch (Exception e) {
			Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

}
