/*
 * Keeps DownloadActivity's chosen dictionary file and name in step with the spinner while in
 * offline mode, reading column position of DictUtils.dictTable.
 */
package com.jalterex.dictionary;

import android.view.View;
import android.widget.AdapterView;

final class DownloadDictSelectListener implements AdapterView.OnItemSelectedListener {
	private DownloadActivity activity;
	
	DownloadDictSelectListener(DownloadActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if(activity.offlineMode){
			// The list is reloaded on each selection before indexing; row 0 holds names and row 2
			// file names at the same position.
			DictUtils.loadDictionaryList(activity);
			activity.dictFile = DictUtils.dictTable[2][position];
			activity.dictName = DictUtils.dictTable[0][position];
		}
	}

        @Override
        public final void onNothingSelected(AdapterView parent) {
        }
	
}
