/*
 * Opens the FAQ address held in a string resource through an ACTION_VIEW intent, started from the
 * About activity on each click.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutFaqListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutFaqListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Intent faqIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(activity.getString(R.string.jalterex_mdict_faq)));
		activity.startActivity(faqIntent);
	}

}
