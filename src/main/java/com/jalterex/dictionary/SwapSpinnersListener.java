/*
 * Swaps the selected positions of the from and to spinners. Both positions are read before either
 * is set; setting one first would lose its old value.
 */
package com.jalterex.dictionary;

import android.view.View;

final class SwapSpinnersListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	SwapSpinnersListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int fmIndex = activity.fromSpinner.getSelectedItemPosition();
		int toIndex = activity.toSpinner.getSelectedItemPosition();
		activity.fromSpinner.setSelection(toIndex);
		activity.toSpinner.setSelection(fmIndex);
	}
}
