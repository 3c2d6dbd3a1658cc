/*
 * Toggles the dictionary-type chooser. If the chooser is visible, it hides it and shows the panel
 * for the current type code (100 Google, 101 Wiktionary, anything else offline), then restores the
 * activity's normal hint. If it is hidden, it hides all three panels, clears any lookup in
 * progress, and shows the chooser with its buttons and the chooser hint.
 */
package com.jalterex.dictionary;

import android.view.View;

/**
 * Search mode selection listener
 */
final class SearchToggleListener implements View.OnClickListener {

	private DictionaryActivity activity;

    SearchToggleListener(DictionaryActivity dicAct) {
        this.activity = dicAct;
    }
    
    /**
     *  dictionary type button click action
     */
	public final void onClick(View arg0) {
		// collapse or expand the googlelayout
    	if (this.activity.dictTypeLayout.getVisibility() == View.VISIBLE) {
    		this.activity.dictTypeLayout.setVisibility(View.GONE);
    		if (this.activity.dictType == 100) { // Google
    			this.activity.googleLayout.setVisibility(View.VISIBLE);
    			this.activity.wiktionaryLayout.setVisibility(View.GONE);
    			this.activity.offlineLayout.setVisibility(View.GONE);
    		}
    		else if (this.activity.dictType == 101) { // Wiktionary
				this.activity.googleLayout.setVisibility(View.GONE);
				this.activity.wiktionaryLayout.setVisibility(View.VISIBLE);
				this.activity.offlineLayout.setVisibility(View.GONE);
    		}
    		else {
    			this.activity.googleLayout.setVisibility(View.GONE);
    			this.activity.wiktionaryLayout.setVisibility(View.GONE);
    			this.activity.offlineLayout.setVisibility(View.VISIBLE);
    			// Any code other than 100 or 101 is normalized to 102, so an unknown type falls
    			// back to offline.
    			this.activity.dictType = 102; // Offline
    		}
    		this.activity.lookupButton.setEnabled(true);
	    	this.activity.inputField.setHint(this.activity.inputHint);

    	}
    	else {
    		this.activity.inputField.setHint(R.string.hint2);
    		
			this.activity.googleLayout.setVisibility(View.GONE);
			this.activity.offlineLayout.setVisibility(View.GONE);
			this.activity.wiktionaryLayout.setVisibility(View.GONE);
			this.activity.dictTypeLayout.setVisibility(View.VISIBLE);
	    	DictionaryActivity.clearLookupInProgress(this.activity);
			this.activity.lookupButton.setEnabled(true);
			this.activity.googleButton.setVisibility(View.VISIBLE);
			this.activity.wiktionaryButton.setVisibility(View.VISIBLE);
			this.activity.offlineButton.setVisibility(View.VISIBLE);
			this.activity.googleButton.setEnabled(true);
			this.activity.wiktionaryButton.setEnabled(true);
			// The offline button is enabled only when an SD card is available. Otherwise it keeps
			// whatever enabled state it had, since nothing here disables it.
			if (this.activity.sdCardAvailable)
				this.activity.offlineButton.setEnabled(true);
    	}
	}
}
