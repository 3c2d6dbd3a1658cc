/*
 * Runs a lookup on the dictionary activity when Enter is pressed, choosing offline or online by
 * its dictType.
 */
package com.jalterex.dictionary;

import android.view.KeyEvent;
import android.view.View;

/*
 * Listener for the Enter key, starts a lookup
 */
final class EnterKeyListener implements View.OnKeyListener{
	private DictionaryActivity activity;
	
	EnterKeyListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter is consumed. The key-up and all other keys return false, so
		// the view still handles them.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
			// 102 is the offline type that OfflineModeListener sets. Every other type uses the
			// online lookup.
			if(activity.dictType == 102){
				DictionaryActivity.lookupOffline(activity, false);
			}
			else {
				DictionaryActivity.lookupOnline(activity);
			}
			return true;
		}
		else {
			return false;
		}
	}
	
}
