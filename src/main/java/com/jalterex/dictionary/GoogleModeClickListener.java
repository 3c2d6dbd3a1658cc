/*
 * Switches the dictionary activity to online Google mode. It sets type code 100, shows only the
 * Google panel and closes the type chooser. It re-enables lookup with a search icon and Google
 * texts, then saves the code under dict_type in private preferences.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Google online dictionary mode selection listener
 */
final class GoogleModeClickListener implements View.OnClickListener {

	private DictionaryActivity activity;


	GoogleModeClickListener(DictionaryActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		this.activity.dictType = 100; // Google
		this.activity.googleLayout.setVisibility(View.VISIBLE);
		this.activity.offlineLayout.setVisibility(View.GONE);
		this.activity.wiktionaryLayout.setVisibility(View.GONE);
		this.activity.dictTypeLayout.setVisibility(View.GONE);
    	DictionaryActivity.clearLookupInProgress(this.activity);
		this.activity.lookupButton.setEnabled(true);
		Drawable boardIcon = this.activity.lookupButton.getContext().getResources().getDrawable(R.drawable.search2);
		// Converts 28 density-independent pixels to pixels, so at density 2.0 the icon is 56 px
		// square. setCompoundDrawables needs these explicit bounds.
		int size = (int)(28.0F * this.activity.lookupButton.getContext().getResources().getDisplayMetrics().density);
		boardIcon.setBounds(0,0, size, size);
		this.activity.lookupButton.setCompoundDrawables(boardIcon, null, null, null);
		
		
    	this.activity.dictTypeButton.setText(R.string.googleS);
		this.activity.inputField.setHint(R.string.googleSHint);
		
		// Save the selected dictionary type
		SharedPreferences settingSharedPrefs = this.activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settingSharedPrefs.edit();

        // Code 100 is the same value SearchToggleListener checks for the Google panel and
        // HistoryEntry uses for the Google kind.
        editor.putInt("dict_type", 100);
        editor.commit();
	}

}
