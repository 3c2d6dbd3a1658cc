/*
 * Switches the dictionary screen to dictType 101 and shows only its layout. It clears any lookup
 * in progress and enables the lookup button with a search icon. It sets the type label and hint,
 * then saves 101 as dict_type in the jalterex_MLD preferences with a synchronous commit. Together
 * with OfflineModeListener, it writes the single dict_type value.
 */
package com.jalterex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

/*
 * Handles switching to Wiktionary mode
 */
final class WiktionaryModeListener implements View.OnClickListener {
	private DictionaryActivity activity;
	
	WiktionaryModeListener(DictionaryActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dictType = 101;
		activity.googleLayout.setVisibility(View.GONE);
		activity.offlineLayout.setVisibility(View.GONE);
		activity.wiktionaryLayout.setVisibility(View.VISIBLE);
		activity.dictTypeLayout.setVisibility(View.GONE);
		DictionaryActivity.clearLookupInProgress(activity);
		//enable
		activity.lookupButton.setEnabled(true);
    	// setCompoundDrawables draws with the drawable's own bounds, so they are set before the
    	// icon is placed at the left of the lookup button.
    	Drawable searchButton = activity.lookupButton.getContext().getResources().getDrawable(R.drawable.search2);
    	// 28 dp converted to pixels and truncated. Example: at density 1.5 this gives 42 px.
    	int iconSize = (int) (28 * activity.lookupButton.getContext().getResources().getDisplayMetrics().density);
    	searchButton.setBounds(0, 0, iconSize, iconSize);
    	activity.lookupButton.setCompoundDrawables(searchButton, null, null, null);
		activity.dictTypeButton.setText(R.string.wiktionaryS);
		activity.inputField.setHint(R.string.wiktionarySHint);
		SharedPreferences preferences = activity.getSharedPreferences("jalterex_MLD", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("dict_type", 101);
		editor.commit();
	}
}
