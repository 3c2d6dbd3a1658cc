/*
 * Toggles the extra actions table on click and sets its arrow to match, so after each tap the
 * arrow always ends in the same state as the table.
 */
package com.jalterex.dictionary;

import android.view.View;

final class TranslateToggleListener implements View.OnClickListener {

	private TranslateActivity activity;

	TranslateToggleListener(TranslateActivity t) {
		activity = t;
	}

	public final void onClick(View v) {
		if (activity.extraActionsTable.getVisibility() == View.VISIBLE) {
			activity.extraActionsTable.setVisibility(View.GONE);
			activity.rightArrow.setVisibility(View.GONE);
		} else {
			activity.extraActionsTable.setVisibility(View.VISIBLE);
			activity.rightArrow.setVisibility(View.VISIBLE);
		}
	}

}
