/*
 * Runs a lookup from the button: if the dictionary-type chooser is open, it is closed and the
 * layout for dictType shown, then type 102 goes to an offline lookup and any other type to an
 * online one.
 */
package com.jalterex.dictionary;

import android.view.View;

final class LookupClickListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	LookupClickListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(activity.dictTypeLayout.getVisibility() == View.VISIBLE) {
			activity.dictTypeLayout.setVisibility(View.GONE);
			// 100 shows googleLayout and 101 wiktionaryLayout; any other value shows
			// offlineLayout.
			if(activity.dictType == 100) {
				activity.googleLayout.setVisibility(View.VISIBLE);
				activity.wiktionaryLayout.setVisibility(View.GONE);
				activity.offlineLayout.setVisibility(View.GONE);
			}
			else if(activity.dictType == 101){
				activity.googleLayout.setVisibility(View.GONE);
				activity.wiktionaryLayout.setVisibility(View.VISIBLE);
				activity.offlineLayout.setVisibility(View.GONE);
			}
			else {// Offline
				activity.googleLayout.setVisibility(View.GONE);
				activity.wiktionaryLayout.setVisibility(View.GONE);
				activity.offlineLayout.setVisibility(View.VISIBLE);
			}
		}
		if(activity.dictType == 102){
			DictionaryActivity.lookupOffline(activity, false);
		}
		else {
			DictionaryActivity.lookupOnline(activity);
		}
	}
}
