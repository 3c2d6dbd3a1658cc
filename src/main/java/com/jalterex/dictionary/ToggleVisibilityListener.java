/*
 * Toggles the extra actions table and its arrow together. If the table is visible, both become
 * GONE; otherwise both become VISIBLE. The arrow therefore follows the table's state even if the
 * two were out of step.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ToggleVisibilityListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	ToggleVisibilityListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.extraActionsTable.getVisibility() == View.VISIBLE) {
			activity.extraActionsTable.setVisibility(View.GONE);
			activity.rightArrow.setVisibility(View.GONE);
		}
		else {
			activity.extraActionsTable.setVisibility(View.VISIBLE);
			activity.rightArrow.setVisibility(View.VISIBLE);
		}
	}
}
