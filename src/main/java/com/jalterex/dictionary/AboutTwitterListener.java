package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutTwitterListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutTwitterListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		// The team's twitter page; the address comes from a string resource.
		Intent twitterIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(activity.getString(R.string.jalterex_twitter_url)));
		activity.startActivity(twitterIntent);
	}

}
