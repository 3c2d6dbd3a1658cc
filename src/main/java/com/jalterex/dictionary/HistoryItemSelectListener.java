package com.jalterex.dictionary;

import android.content.DialogInterface;
import android.view.View;

final class HistoryItemSelectListener implements DialogInterface.OnClickListener {

	private String[] items;
	private TranslateHistoryPickListener owner;
	
	HistoryItemSelectListener(TranslateHistoryPickListener t, String[] strArray) {
		owner = t;
		items = strArray;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any exception, such as an entry with fewer than four parts, is swallowed and the click
		// does nothing.
		try {
			String selected = items[which];
			if (selected == null) {
				//Nothing to do here. Double-click most likely
			} else {
				// Turning the first » into ':' lets one split give prefix, from, to and text at
				// indexes 0 to 3. The text is all that follows, colons included.
				String temp = selected.replaceFirst("\u00bb", ":");
				String[] tempParts = temp.split(":", 4);
				String fromLang = tempParts[1].trim();
				String toLang = tempParts[2].trim();
				String source = tempParts[3].trim();
				owner.activity.textInput.setText(source.trim());
				owner.activity.fromLanguage = fromLang.trim();
				owner.activity.toLanguage = toLang.trim();
				owner.activity.fromLanguageSpinner.setSelection(LanguageCodes.translateLanguagePosition(fromLang.trim(), 16));
				owner.activity.toLanguageSpinner.setSelection(LanguageCodes.translateLanguagePosition(toLang.trim(), 52));
				owner.activity.extraActionsTable.setVisibility(View.GONE);
				owner.activity.rightArrow.setVisibility(View.GONE);
				TranslateActivity.translate(owner.activity);	
			} //End of got a valid item
		} catch (Exception e) {
			//Bad strings come back as exceptions
		}
	}
	
}
