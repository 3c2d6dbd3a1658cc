/*
 * Click handler that opens the DonateClass activity. The explicit Intent is built from the
 * application context and started from the held activity.
 */
package com.jalterex.dictionary;

import android.content.Intent;
import android.view.View;

final class DonateListener implements View.OnClickListener {
	private ProKeyActivity activity;
	
	DonateListener(ProKeyActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    Intent intent = new Intent(activity.getApplicationContext(), DonateClass.class);
	    activity.startActivity(intent);
	}
}
