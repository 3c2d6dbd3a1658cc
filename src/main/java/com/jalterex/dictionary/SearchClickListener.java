/*
 * Switches the dictionary activity to full-screen mode when the search button is pressed, through
 * the activity's static enterFullScreen helper.
 */
package com.jalterex.dictionary;

import android.view.View;

/**
 * Handles search button click
 */
final class SearchClickListener implements View.OnClickListener {

	private DictionaryActivity activity;

    SearchClickListener(DictionaryActivity dicAct) {
        this.activity = dicAct;
    }
    
    /**
     *  search button click action
     */
	public final void onClick(View arg0) {

		DictionaryActivity.enterFullScreen(this.activity);
	}

}
