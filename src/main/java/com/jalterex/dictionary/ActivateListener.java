/*
 * Click handler that asks the held DictionaryActivity to rebuild its dictionary-type view. It
 * keeps no other state.
 */
package com.jalterex.dictionary;

import android.view.View;

final class ActivateListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	ActivateListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.updateDictTypeView();
	}
	
}
