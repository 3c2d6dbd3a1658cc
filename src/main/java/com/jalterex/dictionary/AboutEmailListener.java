/*
 * Click handler for an About-screen control that opens the user's mail app with a preset subject
 * line and the support address filled in.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutEmailListener implements View.OnClickListener {

	private AboutActivity activity;

	AboutEmailListener(AboutActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "To MLD 4.5.2 (Android) Team");
		// A mailto: URI on an ACTION_SENDTO intent restricts the handlers offered to email apps.
		emailIntent.setData(Uri.parse("mailto:" + "support@dictionary-app.example"));
		activity.startActivity(emailIntent);
	}

}
