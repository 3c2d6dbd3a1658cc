package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutWebListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutWebListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// The app's web site; the address comes from a string resource.
		Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(activity.getString(R.string.jalterex_web_url)));
		activity.startActivity(webIntent);
	}

}
