/*
 * Dialog button handler that closes the DonateClass activity with finish, whichever button was
 * pressed.
 */
package com.jalterex.dictionary;

import android.content.DialogInterface;

final class DonateExitListener implements DialogInterface.OnClickListener {

	private DonateClass activity;

	DonateExitListener(DonateClass a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
