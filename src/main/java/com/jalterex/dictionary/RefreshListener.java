/*
 * Click handler that reloads the word of the day through DictionaryActivity's static
 * loadWordOfTheDay.
 */
package com.jalterex.dictionary;

import android.view.View;

final class RefreshListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	RefreshListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DictionaryActivity.loadWordOfTheDay(activity);
	}
}
